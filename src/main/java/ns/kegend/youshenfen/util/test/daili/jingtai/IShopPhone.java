/*
 * Declares the single purchase call shared by the real buyer and its proxy.
 */
package ns.kegend.youshenfen.util.test.daili.jingtai;

//抽象主题角色
public interface IShopPhone {
    void shopPhone(String money);
}
