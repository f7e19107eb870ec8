/*
 * String key-value cache contract: read, write or remove one entry, or clear all entries.
 */
package ns.kegend.youshenfen.util.test.gongchang;

/*
 * description：定义接口
 */
public interface ICache {

    String get(String name);

    void put(String name, String value);

    void clearCache();

    void removeCache(String name);
}
