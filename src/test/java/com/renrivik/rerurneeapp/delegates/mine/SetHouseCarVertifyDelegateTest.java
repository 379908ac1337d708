/*
 * Opens the certification centre with is_house and is_cart at 0 and covers the house and car
 * forms. On '继续' each form names its missing items in order, the address or brand before the
 * photo. addPhoto answers the picker with request code 1004 and waits for the upload text to
 * clear. Submissions are checked for the chosen value and an uploaded image, followed by a return
 * to SetAuthDelegate. The car form also has a confirm-before-leaving dialog, and a brand screen
 * that is opened with no list reply.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.SetCarBrandDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetCarVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetHouseVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SetAuthDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** House and car certification from the certification centre, each with its required fields. */
@RunWith(RobolectricTestRunner.class)
public class SetHouseCarVertifyDelegateTest {

    private AppRunner app;

    @After
    public void close() {
        app.close();
    }

    private void openAuth() throws Exception {
        app = SignedIn.runner();
        app.reply("my/user_index", "{\"code\":\"200\",\"data\":{\"username\":\"小明\",\"userid\":\"1001\",\"im_status\":1}}");
        app.reply("user/get-credit", "{\"code\":\"200\",\"data\":{\"is_video\":2,\"is_auth\":2,\"is_cart\":0,\"is_house\":0,\"is_academic\":0}}");
        SignedIn.openMine(app);
        app.tap("认证");
    }

    private void addPhoto() throws Exception {
        SignedIn.click(app, R.id.add_photo_layout);
        app.tap("从相册选择");
        SignedIn.answer(app, 1004, SignedIn.picked());
        SignedIn.until(app, () -> !app.texts().contains("上传中...."));
    }

    @Test
    public void houseNeedsAnAddressAndAPhotoThenIsSent() throws Exception {
        openAuth();
        app.reply("my/house/add", "{\"code\":\"200\"}");
        SignedIn.click(app, R.id.house_layout);
        assertTrue(app.top() instanceof SetHouseVertifyDelegate);

        app.tap("继续");
        assertEquals("请选择房产地址", app.toast());
        SignedIn.click(app, R.id.select_address_tv);
        // The address picker is accepted at its default. The test only requires the shown text to
        // contain '-' and to be sent unchanged as house_url.
        app.tap("确定");
        String address = ((TextView) SignedIn.view(app, R.id.select_address_tv)).getText().toString();
        app.tap("继续");
        assertEquals("请上传房产照片", app.toast());
        addPhoto();
        app.tap("继续");

        assertTrue(address, address.contains("-"));
        assertEquals(address, app.server.last("my/house/add").fields.get("house_url"));
        SignedIn.assertStored(app, app.server.last("my/house/add").fields.get("house_img"));
        assertEquals("提交成功", app.toast());
        assertTrue(app.top() instanceof SetAuthDelegate);
    }

    @Test
    public void carNeedsABrandFromTheListAndAPhotoThenIsSent() throws Exception {
        openAuth();
        // Two brands with their index letters. The brand screen lists them, and tapping one hands
        // its name back to the form.
        app.reply("my/cart/cartlists", "{\"code\":\"200\",\"data\":[{\"name\":\"奥迪\",\"letter\":\"A\"},{\"name\":\"宝马\",\"letter\":\"B\"}]}");
        app.reply("my/cart/add", "{\"code\":\"200\"}");
        SignedIn.click(app, R.id.car_layout);
        assertTrue(app.top() instanceof SetCarVertifyDelegate);

        app.tap("继续");
        assertEquals("请选择汽车品牌", app.toast());
        SignedIn.click(app, R.id.select_address_tv);
        assertTrue(app.top() instanceof SetCarBrandDelegate);
        // Choosing 宝马 closes the brand screen, and the form shows the name. That name is then sent
        // as cart_brand.
        app.tap("宝马");
        assertTrue(app.top() instanceof SetCarVertifyDelegate);
        assertTrue(app.screen(), app.texts().contains("宝马"));
        app.tap("继续");
        assertEquals("请上传爱车照片", app.toast());
        addPhoto();
        app.tap("继续");

        assertEquals("宝马", app.server.last("my/cart/add").fields.get("cart_brand"));
        SignedIn.assertStored(app, app.server.last("my/cart/add").fields.get("cart_img"));
        assertEquals("提交成功", app.toast());
        assertTrue(app.top() instanceof SetAuthDelegate);
    }

    @Test
    public void leavingTheCarFormAsksFirst() throws Exception {
        openAuth();
        SignedIn.click(app, R.id.car_layout);
        // '返回' does not leave at once; it shows the exit dialog. '我再想想' keeps the form, and '确认退出'
        // goes back without sending my/cart/add.
        app.tap("返回");
        assertTrue(app.screen(), app.texts().contains("你确定退出，暂不购车认证吗？"));
        app.tap("我再想想");
        assertTrue(app.top() instanceof SetCarVertifyDelegate);
        app.tap("返回");
        app.tap("确认退出");
        assertTrue(app.top() instanceof SetAuthDelegate);
        assertNull(app.server.last("my/cart/add"));
    }

    @Test
    public void aBrandListThatFailsToLoadClosesTheLoader() throws Exception {
        openAuth();
        // No reply is set for my/cart/cartlists in this test, and the brand screen must not keep
        // showing '加载中'.
        SignedIn.click(app, R.id.car_layout);
        SignedIn.click(app, R.id.select_address_tv);
        assertTrue(app.top() instanceof SetCarBrandDelegate);
        assertFalse(app.screen(), app.texts().contains("加载中"));
    }
}
