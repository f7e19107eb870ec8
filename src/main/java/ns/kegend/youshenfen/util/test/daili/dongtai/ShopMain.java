/*
 * Wraps a ShopPhone in dynamic proxies typed as IShopPhone, first through an inline
 * InvocationHandler, then through ProxyFactory, and calls shopPhone through each.
 */
package ns.kegend.youshenfen.util.test.daili.dongtai;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ns.kegend.youshenfen.util.test.daili.jingtai.IShopPhone;
import ns.kegend.youshenfen.util.test.daili.jingtai.ShopPhone;

public class ShopMain {
    public void dongtaiShop(){
        final ShopPhone shopPhone = new ShopPhone();
        // getInterfaces lists only interfaces ShopPhone declares itself, so the IShopPhone cast
        // needs ShopPhone to implement it directly.
        IShopPhone iShopPhone = (IShopPhone) Proxy.newProxyInstance(shopPhone.getClass().getClassLoader(), shopPhone.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Prints blank lines around forwarding the call, with its arguments, to
                        // the real shopPhone.
                        System.out.println();
                        Object returnValue = method.invoke(shopPhone,args);
                        System.out.println();
                        return returnValue;
                    }
                });
        iShopPhone.shopPhone("通过代理,在香港买了一个iphone,花了6666元");

        iShopPhone = (IShopPhone)new ProxyFactory(shopPhone).getProxyInstance();
        iShopPhone.shopPhone("通过代理工厂,在香港买了一个iphone,花了6666元");
    }
}
