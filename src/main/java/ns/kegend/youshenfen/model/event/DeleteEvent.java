/*
 * Posted and received through the EventBus from AppService.getBus(); the id is fixed when the
 * event is built.
 */
package ns.kegend.youshenfen.model.event;

/**
 * Asks the collection screen to remove the article with this id from the collection.
 */
public class DeleteEvent {

    private int id;

    public DeleteEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
