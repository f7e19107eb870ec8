/*
 * Constants that mirror manifest entries; the nested permission class holds the permission name
 * string for receiving JPush SDK messages.
 */
package ns.kegend.youshenfen;

/**
 * Wrapper class for elements normally found in AndroidManifest.xml.
 * <p>
 * Developers should be careful to keep this file up to date with the AndroidManifest.xml.
 */

public final class Manifest {

    public static final class permission {
        /**
         * Special permission to receive messages from the JPush SDK.
         */
        public static final String JPUSH_MESSAGE = "ns.kegend.youshenfen.permission.JPUSH_MESSAGE";
    }
}
