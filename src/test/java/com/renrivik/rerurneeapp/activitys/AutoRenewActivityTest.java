/*
 * Tests the auto-renew switch reached from the VIP purchase screen. Setup answers the price list
 * with empty lists, and each test scripts alipay/sign/list before opening. openAutoRenew goes
 * through the mine tab and the ⋯ button, then builds the started activity by hand. Tests then
 * check the switch state and whether alipay/unsign/user was called.
 */
package com.renrivik.rerurneeapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.pay.SignedInBuyer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AutoRenewActivityTest {

    private AppRunner app;

    @Before
    public void signIn() throws Exception {
        app = new AppRunner();
        app.reply("alipay/member-price/list", "{\"code\":\"200\",\"data\":{\"vip_price_list\":[],\"vip_desc_list\":[]}}");
    }

    @After
    public void close() {
        app.close();
    }

    /** The VIP screen's ⋯ entry, from the mine tab of a VIP; the started activity is run here. */
    private Switch openAutoRenew() throws Exception {
        SignedInBuyer.openMineTab(app, 2);
        app.tap("续费会员");
        app.click(R.id.iv_more);
        // Under Robolectric, startActivity only records the intent. It is read here, checked to
        // target AutoRenewActivity, then built with setup() so the screen runs through create,
        // start and resume.
        Intent started = Shadows.shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(AutoRenewActivity.class.getName(), started.getComponent().getClassName());
        AutoRenewActivity activity = Robolectric.buildActivity(AutoRenewActivity.class, started).setup().get();
        // Lets the sign-list request made on opening answer before the switch is read.
        app.settle();
        return activity.findViewById(R.id.sh_auto_renew);
    }

    @Test
    public void turnOffAutoRenew() throws Exception {
        app.reply("alipay/sign/list", "{\"code\":\"200\",\"data\":[]}");
        app.reply("alipay/unsign/user", "{\"code\":\"200\"}");
        Switch autoRenew = openAutoRenew();
        // With sign/list answering code 200, the switch opens checked and nothing has been sent to
        // unsign yet.
        assertTrue(autoRenew.isChecked());
        assertNull(app.server.last("alipay/unsign/user"));

        // touch goes through the switch's touch handling rather than setChecked, so the listener
        // that posts alipay/unsign/user runs. The token sent is "t1".
        app.touch(autoRenew);
        assertEquals("t1", app.server.last("alipay/unsign/user").fields.get("token"));
        assertFalse(autoRenew.isChecked());
    }

    @Test
    public void signedOffOnTheServerShowsOffAndSendsNothing() throws Exception {
        app.reply("alipay/sign/list", "{\"code\":\"200\",\"data\":[]}");
        Switch autoRenew = openAutoRenew();
        // Signed off meanwhile (e.g. in Alipay): the screen asks again when it opens.
        app.reply("alipay/sign/list", "{\"code\":\"201\",\"msg\":\"未签约\"}");
        // A second AutoRenewActivity, built without the intent, asks sign/list again when it
        // opens. The 201 reply leaves the switch off, and no unsign request follows.
        autoRenew = Robolectric.buildActivity(AutoRenewActivity.class).setup().get().findViewById(R.id.sh_auto_renew);
        app.settle();
        assertFalse(autoRenew.isChecked());
        assertNull(app.server.last("alipay/unsign/user"));
    }
}
