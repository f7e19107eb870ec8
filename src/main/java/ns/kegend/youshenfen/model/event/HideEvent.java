package ns.kegend.youshenfen.model.event;

/**
 * Tells the gallery screen to show or hide its bars (a tap on the photo).
 */
public class HideEvent {
}
