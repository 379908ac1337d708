/*
 * Checks the member-benefits web screen reached from the mine tab: it opens with its title, and
 * its consult button posts a consultation record that carries the user's token and shows a
 * two-line confirmation toast.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.pay.SignedInBuyer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSpDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void askForAMemberConsultant() throws Exception {
        app = new AppRunner();
        app.reply("fuwu/add-record", "{\"code\":\"200\"}");
        SignedInBuyer.openMineTab(app, 0);
        app.tap("专属会员权益");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebSpDelegate);
        assertTrue(app.screen(), app.texts().contains("专属会员权益"));

        app.tap("立即咨询");
        // The request must carry token t1, the token the signed-in start leaves for this runner.
        assertEquals("t1", app.server.last("fuwu/add-record").fields.get("token"));
        assertEquals("专属顾问收到您的咨询意向\n      将尽快与您取得联系", app.toast());
    }
}
