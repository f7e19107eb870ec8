/*
 * Exercises the wallet, its records, the withdraw forms and the withdrawal list, opened either
 * from the mine tab or directly with the wallet id in the "id" extra. The user logged in with
 * PHONE and PWD starts with a balance of 500 and wallet 1001. Balance changes are made through the
 * HTTP API or the form, and a screen is re-read through pause and resume or onRefresh. The helpers
 * wallet and next wait for a loaded wallet screen and check the next started intent.
 */
package ns.kegend.youshenfen;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.HttpApi;
import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.activity.MiliActivity;
import ns.kegend.youshenfen.ui.activity.MiliRecordActivity;
import ns.kegend.youshenfen.ui.activity.ProfileActivity;
import ns.kegend.youshenfen.ui.activity.WithDrawListActivity;
import ns.kegend.youshenfen.ui.activity.WithdrawActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (米粒), its records, the withdraw entries and form, and the withdrawal records.
 */
public class WalletTest extends AppTest {
    /**
     * Matches a four-digit year with two-digit month and day, then two spaces, then hours and
     * minutes.
     */
    private static final String TIME = "\\d{4}-\\d{2}-\\d{2}  \\d{2}:\\d{2}";

    private static HttpApi api() {
        return AppService.getHttpApi();
    }

    /** Starts the wallet screen and waits until it shows the balance and the goods. */
    private static ActivityController<MiliActivity> wallet(Intent intent, final String balance) {
        // The intent may be null when the test opens the screen directly. The controller is
        // returned so callers can pause and resume it to reload the balance.
        ActivityController<MiliActivity> controller = Robolectric.buildActivity(MiliActivity.class, intent).setup();
        final MiliActivity mili = controller.get();
        // The balance and the goods list load independently, so the test waits for both.
        waitFor(() -> balance.equals(text(mili, R.id.txt_num))
                && ((RecyclerView) mili.findViewById(R.id.recycler)).getChildCount() > 0);
        return controller;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // The intent is taken off the shadow's queue, so a second call sees the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent withWallet(Class<?> cls, int walletId) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", walletId);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void walletFromMineShowsBalanceAndGoodsAndOpensRecords() {
        login(PHONE, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_mine);
        // The mine fragment appears under tag "2" only after the click has been handled.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.rl_mili).performClick();
        MiliActivity mili = wallet(next(main, MiliActivity.class), "500").get();
        waitFor(() -> texts(mili.findViewById(R.id.recycler)).contains("可兑换"));
        List<String> goods = texts(mili.findViewById(R.id.recycler));
        // Each item shows its name, price and state: with 500, the 500 item is exchangeable and
        // the 1000 item is not.
        assertEquals(Arrays.asList("5元话费充值", "500米粒", "可兑换", "10元话费充值", "1000米粒", "米粒不足"),
                goods.subList(0, 6));

        click(mili, R.id.txt_detail);
        // The details screen receives the wallet id, 1001.
        assertEquals(1001, next(mili, MiliRecordActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void recordsListRefreshAndEmpty() {
        login(PHONE, PWD);
        MiliRecordActivity records = Robolectric.buildActivity(MiliRecordActivity.class,
                withWallet(MiliRecordActivity.class, 1001)).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 3);
        List<String> shown = texts(list);
        assertEquals(Arrays.asList("提现到支付宝", "-100", "邀请好友奖励", "300", "注册奖励", "300"),
                Arrays.asList(shown.get(0), shown.get(2), shown.get(3), shown.get(5), shown.get(6), shown.get(8)));
        assertTrue(shown.get(1), shown.get(1).matches(TIME));

        // A new record shows after a pull to refresh.
        api().withdraw(1, "13800138000", 200, "张明", "", 0).toBlocking().first();
        records.onRefresh();
        // The new withdrawal is listed first, so its amount takes index 2.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("-200", texts(list).get(2));

        // A newly registered user's wallet has no records.
        String phone = "13600136000";
        api().sendCode(phone).toBlocking().first();
        // The new user is registered with the code the server sent and with PHONE as the inviting
        // number.
        api().register(phone, "abcdef", server.smsCode(phone), PHONE, "新人").toBlocking().first();
        login(phone, "abcdef");
        // The wallet id comes from the logged-in user's wallet, so the empty screen is opened for
        // that user's own wallet.
        int walletId = api().getMili(GenApplication.sUid).toBlocking().first().getId();
        MiliRecordActivity empty = Robolectric.buildActivity(MiliRecordActivity.class,
                withWallet(MiliRecordActivity.class, walletId)).setup().get();
        waitFor(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void withdrawEntriesCheckBalanceAndProfile() {
        login(PHONE, PWD);
        MiliActivity mili = wallet(null, "500").get();
        click(mili, R.id.ll_card);
        Intent card = next(mili, WithdrawActivity.class);
        // The bank card entry passes status false and a maximum equal to the balance of 500.
        assertFalse(card.getBooleanExtra("status", true));
        assertEquals(500, card.getDoubleExtra("maxValue", 0), 0);
        click(mili, R.id.ll_ali);
        WithdrawActivity ali = Robolectric.buildActivity(WithdrawActivity.class, next(mili, WithdrawActivity.class))
                .setup().get();
        assertEquals("支付宝提现", text(ali, R.id.txt_title));
        type(ali, R.id.edit_name, "张明");
        type(ali, R.id.edit_money, "100");
        click(ali, R.id.button);
        // The Alipay form checks name and amount first, then asks for the account.
        waitForTip("请输入支付宝账号");

        // User 3 has 120 but no real name: the profile screen opens.
        login("13700137000", "111111");
        ActivityController<MiliActivity> third = wallet(null, "120");
        // With 120 the balance check passes, so the missing real name is what sends the user to
        // the profile screen.
        click(third.get(), R.id.ll_ali);
        waitForTip("请完善个人信息");
        next(third.get(), ProfileActivity.class);

        // Below 100 the balance check comes first.
        api().withdraw(3, "13700137000", 100, "王五", "", 0).toBlocking().first();
        third.pause().resume();
        waitFor(() -> "20".equals(text(third.get(), R.id.txt_num)));
        click(third.get(), R.id.ll_card);
        waitForTip("米粒小于100，无法兑换");
        // At 20 the minimum check blocks the entry before any screen starts.
        assertNull(shadowOf(third.get()).getNextStartedActivity());
    }

    @Test
    public void withdrawChecksInOrderThenSubmits() {
        login(PHONE, PWD);
        ActivityController<MiliActivity> wallet = wallet(null, "500");
        click(wallet.get(), R.id.ll_card);
        WithdrawActivity form = Robolectric.buildActivity(WithdrawActivity.class,
                next(wallet.get(), WithdrawActivity.class)).setup().get();
        assertEquals("银行卡提现", text(form, R.id.txt_title));
        // The form checks the fields in a fixed order: name, amount, account, bank, balance,
        // amount format and minimum. Each tip appears only once the earlier checks pass.
        click(form, R.id.button);
        waitForTip("请输入真实姓名");
        type(form, R.id.edit_name, "张明");
        click(form, R.id.button);
        waitForTip("请输入提现金额");
        type(form, R.id.edit_money, "600");
        // 600 is shown as 6.00, which is 100 per unit: 600 / 100 = 6.00.
        assertEquals("可兑换人民币6.00元", text(form, R.id.txt_num));
        click(form, R.id.button);
        waitForTip("请输入银行账号");
        type(form, R.id.edit_bank_num, "6222020200112233");
        click(form, R.id.button);
        waitForTip("请输入开户银行");
        type(form, R.id.edit_bank, "工商银行");
        click(form, R.id.button);
        // 600 is more than the balance of 500.
        waitForTip("米粒余额不足");
        type(form, R.id.edit_money, "10000000000");
        click(form, R.id.button);
        // A ten-digit amount gets the format tip rather than the balance tip.
        waitForTip("请输入正确的提现金额");
        type(form, R.id.edit_money, "99");
        click(form, R.id.button);
        // 99 is below the minimum of 100.
        waitForTip("提现米粒数不能小于100");
        type(form, R.id.edit_money, "150");
        click(form, R.id.button);
        waitForTip("提现申请已提交，请等待后续处理");
        assertTrue(form.isFinishing());

        wallet.pause().resume();
        // 500 − 150 = 350 once the screen reloads.
        waitFor(() -> "350".equals(text(wallet.get(), R.id.txt_num)));
        MiliDetail sent = api().withDrawList(1001).toBlocking().first().get(0);
        assertEquals("提现到银行卡", sent.getTitle());
        // The newest withdrawal comes first, with its amount negative.
        assertEquals(-150, sent.getAmount(), 0);
    }

    @Test
    public void withdrawalRecordsListAndEmpty() {
        login(PHONE, PWD);
        WithDrawListActivity list = Robolectric.buildActivity(WithDrawListActivity.class,
                withWallet(WithDrawListActivity.class, 1001)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Wallet 1001 has one withdrawal, the −100 also seen among its records.
        waitFor(() -> recycler.getChildCount() == 1);
        List<String> shown = texts(recycler);
        assertEquals("提现到支付宝", shown.get(0));
        assertTrue(shown.get(1), shown.get(1).matches(TIME));
        assertEquals("-100", shown.get(2));

        WithDrawListActivity empty = Robolectric.buildActivity(WithDrawListActivity.class,
                withWallet(WithDrawListActivity.class, 1002)).setup().get();
        // Wallet 1002 has no withdrawals, so only the empty view shows.
        waitFor(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
