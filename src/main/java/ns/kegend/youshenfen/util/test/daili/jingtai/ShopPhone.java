/*
 * Real target behind the proxy: prints the given money string on its own line.
 */
package ns.kegend.youshenfen.util.test.daili.jingtai;

/*
 * description：目标对象
 */
public class ShopPhone implements IShopPhone {


    @Override
    public void shopPhone(String money) {
        System.out.println(money);
    }
}
