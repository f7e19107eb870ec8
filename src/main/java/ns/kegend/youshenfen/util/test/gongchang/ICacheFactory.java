package ns.kegend.youshenfen.util.test.gongchang;

/*
 * description：创建工厂
 */
public interface ICacheFactory {

    <T extends ICache> T create(Class<T> cache);
}
