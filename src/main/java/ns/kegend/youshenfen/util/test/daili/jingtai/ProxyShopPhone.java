/*
 * Wraps a ShopPhone and forwards each shopPhone call to it, printing "start" before and "end"
 * after, with no line breaks of its own.
 */
package ns.kegend.youshenfen.util.test.daili.jingtai;

/*
 * description：代理商对象
 */
public class ProxyShopPhone implements IShopPhone{

    /**
     * Set only by the constructor; if it is null, shopPhone prints "start" and then throws on the
     * forwarding call.
     */
    ShopPhone mShopPhone;

    public ProxyShopPhone(ShopPhone shopPhone) {
        mShopPhone = shopPhone;
    }

    @Override
    public void shopPhone(String money) {
        System.out.print("start");
        mShopPhone.shopPhone(money);
        System.out.print("end");
    }
}
