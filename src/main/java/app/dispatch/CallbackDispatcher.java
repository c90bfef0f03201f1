package app.dispatch;

import app.dishes.BitmapFileEncoder;
import app.dishes.BitmapResourceHolder;
import app.dishes.DecodeListener;
import app.dishes.DrawableResource;
import app.dishes.PayHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.l0_2;
import androidx.core.view.d0_2;
import androidx.core.view.h1_2;
import androidx.core.view.n0_2;
import androidx.core.view.p1_2;
import androidx.core.widget.NestedScrollView;
import androidx.emoji2.text.u_2;
import androidx.emoji2.text.x_2;
import androidx.fragment.app.FragmentActivity;

import app.ui.ActionTask;
import app.ui.DepositOutCallback;
import app.ui.DepositOutItemClickListener;
import app.ui.DeskSelectDialog;
import app.ui.DialogBuilder;
import app.handler.DialogButtonListener;
import app.ui.HuiyuanPaymentCallback;
import app.ui.MemberPayCallback;
import app.ui.OrderDeskHelper;
import app.ui.PayResultCallback;
import app.ui.PayResultSubscriber;
import app.ui.SetMealItemChildClickListener;

import dialog.LoginGate;
import dialog.SalePasswordClickListener;
import app.dish.adapter.DishGridAdapter;
import app.dish.adapter.DishItemClickHandler;
import app.order.DepositClient;
import app.order.DialogListener;
import app.order.ResultCallback;
import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.shape.MultiPurposeHandler;
import server.ServerClient;
import payment.PaymentSelectListener;
import util.DialogUtil;
import stream.ExceptionCatchingStream;
import reactive.PollCondition;
import fab.FabSize;
import fab.FabWrapSize;
import imaging.EncodeHandler;
import imaging.ImageOptions;
import engine.ResourceRef;
import pool.BitmapRecycler;
import decode.HeaderDecodedListener;
import actionmode.ActionModeCallback;
import actionmode.ActionModeHandle;
import menu.ActionMenu;
import graphics.PaintCompatLegacy;
import graphics.PaintGlyphApi23;
import pair.ObjectPair;
import reflect.TypeInfo;
import access.AccessHelper;
import numbers.NumberUtil;
import toast.ToastFactory;
import compat.ContextCompatHelper;
import actions.ActivityAction;
import actions.ClickAction;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.Deposit;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.SetMealSection;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.jaltavio.rest.xjk.Dish;
import com.bstupos.dishes.R;
import com.bumptech.glide.load.EncodeStrategy;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.m0_2;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.LoginActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusDepositOutDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackDispatcher implements EncodeHandler, DecodeListener, androidx.core.widget.l_2, ActionModeCallback,
        androidx.preference.n_2, ResultCallback, ValueListener, PollCondition, PaymentSelectListener, DialogListener,
        Callback, d0_2, FabSize {
    // Selects which of the callback behaviours this instance provides.
    public final int kind;
    public final Object payload;
    public final Object host;

    public CallbackDispatcher(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.payload = obj;
        this.host = obj2;
    }

    private final void discardFirst(Object obj) {
    }

    private final void discardSecond(Object obj) {
    }

    private final void discardThird(Object obj) {
    }

    public com.google.gson.internal.g_2 constructorFor(TypeInfo typeInfo) {
        Map map = (Map) this.payload;
        Type type = typeInfo.type;
        if (map.get(type) != null) {
            throw new ClassCastException();
        }
        Class<?> cls = typeInfo.rawType;
        if (map.get(cls) != null) {
            throw new ClassCastException();
        }
        com.google.gson.internal.g_2 constructor = null;
        com.google.android.material.button.h_2 defaultConstructor = null;
        try {
            AccessibleObject declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
            if (!declaredConstructor.isAccessible()) {
                ((AccessHelper) this.host).makeAccessible(declaredConstructor);
            }
            defaultConstructor = new com.google.android.material.button.h_2(6, declaredConstructor);
        } catch (NoSuchMethodException ignored) {
        }
        if (defaultConstructor != null) {
            return defaultConstructor;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            if (SortedSet.class.isAssignableFrom(cls)) {
                constructor = new io.sentry.hints.i_2(17);
            } else if (EnumSet.class.isAssignableFrom(cls)) {
                constructor = new com.google.android.material.button.h_2(7, type);
            } else if (Set.class.isAssignableFrom(cls)) {
                constructor = new MultiPurposeHandler(17, false);
            } else if (Queue.class.isAssignableFrom(cls)) {
                constructor = new io.sentry.hints.i_2(18);
            } else {
                constructor = new MultiPurposeHandler(18, false);
            }
        } else if (Map.class.isAssignableFrom(cls)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(cls)) {
                constructor = new io.sentry.hints.i_2(19);
            } else if (ConcurrentMap.class.isAssignableFrom(cls)) {
                constructor = new io.sentry.hints.i_2(15);
            } else if (SortedMap.class.isAssignableFrom(cls)) {
                constructor = new MultiPurposeHandler(15, false);
            } else {
                // Maps keyed by something other than String get their own constructor.
                if (type instanceof ParameterizedType
                        && !String.class.isAssignableFrom(
                                new TypeInfo<>(((ParameterizedType) type).getActualTypeArguments()[0]).rawType)) {
                    constructor = new io.sentry.hints.i_2(16);
                } else {
                    constructor = new MultiPurposeHandler(16, false);
                }
            }
        }
        if (constructor != null) {
            return constructor;
        }
        return new PayHolder(cls, type);
    }

    public boolean hasEmojiGlyph(CharSequence charSequence, int start, int end, androidx.emoji2.text.p_2 metadata) {
        if (metadata.c == 0) {
            androidx.emoji2.text.d glyphChecker = (androidx.emoji2.text.d) this.host;
            n0_2 item = metadata.c();
            int offset = item.a(8);
            short sdkAdded = offset != 0 ? ((ByteBuffer) item.d).getShort(offset + item.a) : (short) 0;
            int sdkInt = Build.VERSION.SDK_INT;
            boolean hasGlyph;
            check: {
                if (sdkInt >= 23 || sdkAdded <= sdkInt) {
                    ThreadLocal threadLocal = androidx.emoji2.text.d.b;
                    if (threadLocal.get() == null) {
                        threadLocal.set(new StringBuilder());
                    }
                    StringBuilder builder = (StringBuilder) threadLocal.get();
                    builder.setLength(0);
                    while (start < end) {
                        builder.append(charSequence.charAt(start));
                        start++;
                    }
                    Paint paint = glyphChecker.a;
                    String text = builder.toString();
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasGlyph = PaintGlyphApi23.hasGlyph(paint, text);
                    } else {
                        int length = text.length();
                        if (length == 1 && Character.isWhitespace(text.charAt(0))) {
                            hasGlyph = true;
                        } else {
                            float missingGlyphWidth = paint.measureText("\udb3f\udffd");
                            float emWidth = paint.measureText("m");
                            float textWidth = paint.measureText(text);
                            float sumWidth = 0.0f;
                            if (textWidth == 0.0f) {
                                hasGlyph = false;
                            } else {
                                if (text.codePointCount(0, text.length()) > 1) {
                                    if (textWidth > emWidth * 2.0f) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                    int index = 0;
                                    while (index < length) {
                                        int next = Character.charCount(text.codePointAt(index)) + index;
                                        sumWidth += paint.measureText(text, index, next);
                                        index = next;
                                    }
                                    if (textWidth >= sumWidth) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                }
                                if (textWidth == missingGlyphWidth) {
                                    ThreadLocal rectPairs = PaintCompatLegacy.RECT_PAIR;
                                    ObjectPair rects = (ObjectPair) rectPairs.get();
                                    if (rects == null) {
                                        rects = new ObjectPair(new Rect(), new Rect());
                                        rectPairs.set(rects);
                                    } else {
                                        ((Rect) rects.first).setEmpty();
                                        ((Rect) rects.second).setEmpty();
                                    }
                                    Rect missingBounds = (Rect) rects.first;
                                    Rect textBounds = (Rect) rects.second;
                                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds);
                                    paint.getTextBounds(text, 0, length, textBounds);
                                    hasGlyph = !missingBounds.equals(textBounds);
                                } else {
                                    hasGlyph = true;
                                }
                            }
                        }
                    }
                } else {
                    hasGlyph = false;
                }
            }
            metadata.c = hasGlyph ? 2 : 1;
        }
        return metadata.c == 2;
    }

    @Override
    public boolean onPollPayment(Object obj) {
        Long tick = (Long) obj;
        String payMode;
        if (tick.longValue() == 0L) {
            payMode = "11";
        } else {
            payMode = "2";
        }
        PayResultCallback payResultCallback = (PayResultCallback) this.host;
        ((HuiyuanPaymentCallback) payResultCallback.owner).activity.waitDialog.setMessage("\u7b49\u5f85\u652f\u4ed8\u5b8c\u6210 " + (15L - tick) * 5L + " \u79d2");
        ServerClient client = ServerClient.getInstance();
        HuiyuanPaymentCallback paymentCallback = (HuiyuanPaymentCallback) payResultCallback.owner;
        String[] recharge = client.recharge(paymentCallback.activity.memberInfo, "", "", DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(), payResultCallback.amount, payMode, "", (String) this.payload);
        boolean paid = false;
        if (!recharge[0].equals("")) {
            HuiyuanzhongxinActivity huiyuanzhongxinActivity = paymentCallback.activity;
            Dialog dialog = huiyuanzhongxinActivity.waitDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            huiyuanzhongxinActivity.pollDisposable.dispose();
            huiyuanzhongxinActivity.showResult(recharge[1] + "\n\n\n");
            DialogUtil.showMessage(huiyuanzhongxinActivity, recharge[0]);
            HuiyuanzhongxinActivity.refreshMember(huiyuanzhongxinActivity);
            paid = true;
        }
        return paid;
    }

    @Override
    public void onSuccess2(Object obj) {
        Object payload = this.payload;
        Object host = this.host;
        switch (this.kind) {
            case 8: {
                Co co = (Co) obj;
                float payScPrice = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice();
                float requireamt = co.getRequireamt();
                PayHolder payHolder = (PayHolder) host;
                if (payScPrice < requireamt && co.getRequireamt() != 0.0F) {
                    DialogUtil.showMessage((Activity) payHolder.owner, "\u672a\u8fbe\u5230\u6307\u5b9a\u6d88\u8d39\u91d1\u989d");
                } else {
                    String message = "\u6d88\u8d39\u5238\u540d\u79f0:" + co.getName() + "\n\u6d88\u8d39\u5238\u53f7:"
                            + co.getNo() + "\n\u6709\u6548\u671f:" + co.getVdate() + "\n\u91d1\u989d:"
                            + co.getCash() + "\n\u9886\u7528\u65f6\u95f4:" + co.getTime()
                            + "\n\u53ef\u7528\u95e8\u5e97:" + co.getStore();
                    androidx.appcompat.app.n_2 dialogBuilder = new androidx.appcompat.app.n_2((Activity) payHolder.owner);
                    androidx.appcompat.app.j_2 params = (androidx.appcompat.app.j_2) dialogBuilder.b;
                    params.d = "\u786e\u8ba4\u4f7f\u7528\u672c\u6d88\u8d39\u5238?";
                    params.f = message;
                    dialogBuilder.i("\u786e\u5b9a", new DialogButtonListener(this, 0, co));
                    dialogBuilder.h("\u53d6\u6d88", null);
                    dialogBuilder.c().show();
                }
                return;
            }
            case 10: {
                DeskInfo previousDesk = DataStore.getInstance().getCurrentDesk();
                DataStore dataStore = DataStore.getInstance();
                DeskInfo selectedDesk = (DeskInfo) payload;
                dataStore.setCurrentDesk(selectedDesk);
                DeskSelectDialog deskSelectDialog = (DeskSelectDialog) host;
                deskSelectDialog.onDeskSelected(selectedDesk, previousDesk, deskSelectDialog.callback);
                deskSelectDialog.dismiss();
                return;
            }
            case 12: {
                DeskDetailInfo info = (DeskDetailInfo) obj;
                DataStore.getInstance().getCurrentDesk().setDeskDetailInfo(info);
                if (!info.getQr().equals("")) {
                    DataStore.getInstance().getCurrentDesk().setToken(info.getQr());
                }
                ((JieSuanActivity) host).setupViews((Bundle) payload);
                return;
            }
            case 13: {
                Membership membership = (Membership) payload;
                JSONObject object = (JSONObject) obj;
                boolean success;
                try {
                    object.toString();
                    success = object.getString("status").equals("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                MemberPayCallback memberPayCallback = (MemberPayCallback) host;
                try {
                    if (success) {
                        Toast toast = Toast.makeText(((JieSuanActivity) memberPayCallback.owner.activity).getApplicationContext(),
                                object.getString("info"), 1);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                        membership.setMtradno(object.getString("id"));
                        membership.setBalance(object.getString("balance"));
                        membership.setmTransAmt(String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()));
                        Intent intent = new Intent();
                        Activity activity = (JieSuanActivity) memberPayCallback.owner.activity;
                        activity.setResult(1, intent);
                        ((JieSuanActivity) memberPayCallback.owner.activity).finish();
                        return;
                    }
                    Toast toast = Toast.makeText(((JieSuanActivity) memberPayCallback.owner.activity).getApplicationContext(),
                            object.getString("info"), 1);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 14:
                JieSuanActivity.handleMemberPay((JieSuanActivity) ((MemberPayCallback) host).owner.activity, obj, (Membership) payload);
                return;
            case 15:
                JieSuanActivity.handleMemberPay((JieSuanActivity) ((ActivityAction) host).activity, obj, (Membership) payload);
                return;
            case 16: {
                JieSuanActivity activity = (JieSuanActivity) host;
                activity.deskInfo.setDeskDetailInfo((DeskDetailInfo) obj);
                activity.checkout((String) payload);
                return;
            }
            case 17: {
                String action = (String) obj;
                Dish dish = new Dish();
                DeskInfo info = (DeskInfo) payload;
                dish.setDesk(info.getName());
                dish.setReceive_time(System.currentTimeMillis());
                if (action.equals("\u50ac")) {
                    dish.setFs(54);
                } else if (action.equals("\u8d77")) {
                    dish.setFs(57);
                } else if (action.equals("\u53eb")) {
                    dish.setFs(51);
                } else if (action.equals("\u6574\u684c\u50ac")) {
                    dish.setName("");
                    dish.setFs(64);
                } else if (action.equals("\u6574\u684c\u8d77")) {
                    dish.setName("");
                    dish.setFs(67);
                } else if (action.equals("\u6574\u684c\u7b49")) {
                    dish.setName("");
                    dish.setFs(61);
                } else if (action.equals("\u83dc\u5df2\u4e0a\u9f50")) {
                    dish.setName("");
                    dish.setFs(62);
                } else if (action.equals("\u8d77\u51c9\u83dc")) {
                    dish.setFs(66);
                    dish.setName("\u8d77\u51c9\u83dc");
                } else if (action.equals("\u8d77\u70ed\u83dc")) {
                    dish.setFs(67);
                    dish.setName("\u8d77\u70ed\u83dc");
                } else {
                    if (!action.equals("\u8d77\u4e3b\u98df")) {
                        return;
                    }
                    dish.setFs(68);
                    dish.setName("\u8d77\u4e3b\u98df");
                }
                new com.google.gson.b_2().g(dish);
                String savedText = DialogUtil.savedText.trim();
                if (Build.VERSION.SDK_INT >= 21) {
                    savedText.equals("");
                }
                String text = info.getName() + " " + action;
                int ic_check_white_24dp = es.dmoral.toasty.R.drawable.ic_check_white_24dp;
                FragmentActivity activity = (FragmentActivity) host;
                ToastFactory.create(activity, text, com.bumptech.glide.c_2.e(activity, ic_check_white_24dp),
                        ContextCompatHelper.getColor(activity, es.dmoral.toasty.R.color.successColor),
                        ContextCompatHelper.getColor(activity, es.dmoral.toasty.R.color.defaultTextColor)).show();
                return;
            }
            case 21: {
                DeskDishInfo info = (DeskDishInfo) obj;
                SetMealSection section = (SetMealSection) payload;
                int headerPos = section.getHeaderPos();
                SetMealItemChildClickListener listener = (SetMealItemChildClickListener) host;
                if (headerPos >= 0) {
                    if ((!listener.dialog.currentDish.isPackage() || !(listener.dialog.currentDish.getPrice() <= 0.0F))
                            && info.getmCount() != section.getMaxQty()) {
                        info.setmCount(section.getMaxQty());
                    }
                    float count = info.getmCount();
                    info.setmCount(count < 1.0F ? 1.0F : count);
                }
                listener.dialog.refreshTotals();
                return;
            }
            default: {
                DeskDishInfo info = (DeskDishInfo) obj;
                DishItemClickHandler clickHandler = (DishItemClickHandler) host;
                clickHandler.holder.countText.setBackgroundResource(R.drawable.main_count);
                TextView countText = clickHandler.holder.countText;
                NumberFormat format = new DecimalFormat("####.####");
                DishGridAdapter adapter = clickHandler.adapter;
                countText.setText(format.format(adapter.desk.getUncomfirmDishSum(info)));
                adapter.desk.getUncomfirmDishSum(info);
                int[] location = new int[2];
                ((View) payload).getLocationInWindow(location);
                MainActivity activity = adapter.activity;
                ImageView view = new ImageView(activity);
                view.setImageResource(R.drawable.sign);
                activity.startAddAnimation(view, location);
                MainActivity mainActivity = adapter.activity;
                if (mainActivity.searchEdit.getText().length() > 0) {
                    mainActivity.searchEdit.setText("");
                }
                if (DataStore.getInstance().getCurrentDesk().getmAction().equals("doSend")) {
                    mainActivity.sendButton.performClick();
                }
                return;
            }
        }
    }

    @Override
    public void loginUser() {
        UserInfo userInfo = (UserInfo) this.payload;
        LoginActivity loginActivity = (LoginActivity) this.host;
        try {
            loginActivity.loginSucceeded = ServerClient.getInstance().login(userInfo.getId(), userInfo.getmPassword());
            loginActivity.errorMessage = "";
        } catch (ServerMsgException e) {
            loginActivity.loginSucceeded = Boolean.FALSE;
            loginActivity.errorMessage = e.getMessage();
        }
    }

    @Override
    public boolean onMenuItemSelected(ActionModeHandle mode, MenuItem menuItem) {
        return ((ActionModeCallback) this.payload).onMenuItemSelected(mode, menuItem);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, BitmapRecycler recycler) {
        try {
            IOException exception = ((ExceptionCatchingStream) this.host).exception;
            if (exception != null) {
                if (bitmap != null) {
                    recycler.recycle(bitmap);
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public int getFabHeight() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.host;
        int height = extendedFloatingActionButton.H;
        View contentView = ((FabWrapSize) this.payload).view;
        if (height == -1) {
            if (!(extendedFloatingActionButton.getParent() instanceof View)) {
                return contentView.getMeasuredHeight();
            }
            View parent = (View) extendedFloatingActionButton.getParent();
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return contentView.getMeasuredHeight();
            }
            int padding = parent.getPaddingTop() + parent.getPaddingBottom();
            int margins;
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    && (marginLayoutParams = (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams()) != null) {
                margins = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            } else {
                margins = 0;
            }
            return parent.getHeight() - margins - padding;
        }
        if (height != 0 && height != -2) {
            return height;
        }
        return contentView.getMeasuredHeight();
    }

    @Override
    public int getCollapsedHeight() {
        return ((ExtendedFloatingActionButton) this.host).A;
    }

    @Override
    public int getExtendedHeight() {
        return ((ExtendedFloatingActionButton) this.host).z;
    }

    @Override
    public boolean onCreateActionMode(ActionModeHandle mode, ActionMenu menu) {
        return ((ActionModeCallback) this.payload).onCreateActionMode(mode, menu);
    }

    @Override
    public void onResult(String value, String extra) {
        switch (this.kind) {
            case 9: {
                if (value.equals("")) {
                    value = "0.0";
                }
                DeskDishInfo deskDishInfo = (DeskDishInfo) this.payload;
                deskDishInfo.setmCount(deskDishInfo.getmCount() + NumberUtil.toFloat(value));
                if (AppConfig.measureByLength) {
                    if (extra.equals("true")) {
                        deskDishInfo.setmUnit("cm");
                    } else {
                        deskDishInfo.setmUnit("\u652f");
                    }
                }
                ((ResultCallback) this.host).onSuccess2(deskDishInfo);
                return;
            }
            case 19: {
                OrderDeskHelper helper = (OrderDeskHelper) this.host;
                DeskInfo deskInfo = (DeskInfo) this.payload;
                if (value.equals("")) {
                    value = "1";
                }
                try {
                    deskInfo.getDeskDetailInfo().setmClientNum((int) Float.parseFloat(value));
                } catch (NumberFormatException e) {
                    new AlertDialog.Builder((OrderedDishesActivity) helper.owner.activity).setTitle("\u63d0\u793a").setMessage(e.getMessage()).setPositiveButton("\u786e\u5b9a", null).show();
                    deskInfo.getDeskDetailInfo().setmClientNum((int) Float.parseFloat(value));
                    e.printStackTrace();
                }
                if (!deskInfo.getId().equals("")) {
                    new ActionTask(this).execute((OrderedDishesActivity) helper.owner.activity);
                }
                return;
            }
            default: {
                PayResultSubscriber payResultSubscriber = (PayResultSubscriber) this.host;
                PlutusDepositOutDialog plutusDepositOutDialog = ((DepositOutItemClickListener) payResultSubscriber.target).dialog;
                DepositClient depositClient = plutusDepositOutDialog.depositRepository;
                DeskInfo deskInfo = (DeskInfo) this.payload;
                String id = deskInfo.getId();
                Deposit deposit = (Deposit) payResultSubscriber.deposit;
                depositClient.takeOutDeposit(id, "CJ", deposit.getCode(), value, new DepositOutCallback(plutusDepositOutDialog, deskInfo, deposit));
                plutusDepositOutDialog.updateUi();
                return;
            }
        }
    }

    @Override
    public androidx.core.view.g2_2 k(View view, androidx.core.view.g2_2 insets) {
        return ((m0_2) this.payload).l(view, insets, new com.google.android.material.internal.n0_2((com.google.android.material.internal.n0_2) this.host));
    }

    @Override
    public EncodeStrategy getEncodeStrategy(ImageOptions options) {
        return EncodeStrategy.TRANSFORMED;
    }

    @Override
    public int getFabWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.host;
        FabWrapSize wrapSize = (FabWrapSize) this.payload;
        if (!(extendedFloatingActionButton.getParent() instanceof View)) {
            return wrapSize.getFabWidth();
        }
        View view = (View) extendedFloatingActionButton.getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return wrapSize.getFabWidth();
        }
        int paddingRight = view.getPaddingRight() + view.getPaddingLeft();
        if (extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams();
            return (view.getWidth() - (marginLayoutParams != null ? marginLayoutParams.rightMargin + marginLayoutParams.leftMargin : 0)) - paddingRight;
        }
        return view.getWidth() - paddingRight;
    }

    @Override
    public void onFailure2(Object obj) {
        switch (this.kind) {
            case 8:
                DialogUtil.showMessage((Activity) ((PayHolder) this.host).owner, "\u626b\u63cf\u5238\u7801\u51fa\u73b0\u9519\u8bef\uff01");
                return;
            case 10:
                ((DeskSelectDialog) this.host).dismiss();
                return;
            case 12: {
                String message = (String) obj;
                JieSuanActivity activity = (JieSuanActivity) this.host;
                activity.errorText = message;
                activity.handler.sendEmptyMessage(1);
                return;
            }
            case 16:
                DialogUtil.showError((JieSuanActivity) this.host, (String) obj);
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoginResult() {
        LoginActivity loginActivity = (LoginActivity) this.host;
        if (loginActivity.loginSucceeded) {
            UserInfo userInfo = (UserInfo) this.payload;
            String id = userInfo.getId();
            String name = userInfo.getId();
            UserInfo info = DataStore.getInstance().getUserStore().findUser(id);
            if (info == null) {
                info = DataStore.getInstance().getCurrentUser();
                info.setId(id);
                info.setName(name);
            } else {
                DataStore.getInstance().currentUser = info;
            }
            info.getName();
            SharedPreferences.Editor editor = loginActivity.preferences.edit();
            editor.putString("username", loginActivity.userNameEdit.getText().toString());
            if (loginActivity.preferences.getBoolean("isRememberPwd", false)) {
                editor.putString("userpwd", loginActivity.passwordEdit.getText().toString());
            } else {
                loginActivity.passwordEdit.setText("");
            }
            editor.apply();
            DataStore.getInstance().loggedIn = true;
            loginActivity.startActivity(new Intent(loginActivity, CoverActivity.class));
            loginActivity.finish();
        } else {
            if (loginActivity.errorMessage.equals("")) {
                loginActivity.errorMessage = "\u767b\u5f55\u5931\u8d25,\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
            }
            String message = loginActivity.errorMessage;
            new AlertDialog.Builder(loginActivity).setTitle("\u5931\u8d25").setMessage(message)
                    .setPositiveButton("\u786e\u5b9a", new ClickAction(29)).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        io.sentry.g_2.e("DoggiCardData Failure", th.getMessage());
        SalePasswordClickListener salePasswordClickListener = (SalePasswordClickListener) this.host;
        DoggiRestApi.c_sale_man = "";
        Toast.makeText(salePasswordClickListener.context, "\u767b\u5f55\u5931\u8d25" + th.getMessage(), 1).show();
        ((DialogInterface) this.payload).dismiss();
    }

    @Override
    public void onResponse(Call call, Response response) {
        DoggiCardData doggiCardData = (DoggiCardData) response.body();
        SalePasswordClickListener salePasswordClickListener = (SalePasswordClickListener) this.host;
        if (doggiCardData != null && doggiCardData.getRel() == 0) {
            new com.google.gson.b_2().g(doggiCardData);
            DoggiRestApi.c_sale_man = ((EditText) salePasswordClickListener.builder.nameField).getText().toString().trim();
            LoginGate loginGate = salePasswordClickListener.owner;
            loginGate.preferences = salePasswordClickListener.context.getSharedPreferences("yunPOS", 0);
            SharedPreferences.Editor edit = loginGate.preferences.edit();
            DialogBuilder builder = salePasswordClickListener.builder;
            edit.putString("sale_man", ((EditText) builder.nameField).getText().toString());
            edit.putString("sale_pass", ((EditText) builder.passwordField).getText().toString());
            edit.apply();
            loginGate.onLoggedIn();
        } else {
            DoggiRestApi.c_sale_man = "";
            Toast.makeText(salePasswordClickListener.context, "\u767b\u5f55\u5931\u8d25", 1).show();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionModeHandle mode, ActionMenu menu) {
        h1_2.u(((l0_2) this.host).A);
        return ((ActionModeCallback) this.payload).onPrepareActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle mode) {
        ((ActionModeCallback) this.payload).onDestroyActionMode(mode);
        l0_2 delegate = (l0_2) this.host;
        if (delegate.w != null) {
            delegate.l.getDecorView().removeCallbacks(delegate.x);
        }
        if (delegate.v != null) {
            p1_2 fadeAnimation = delegate.y;
            if (fadeAnimation != null) {
                fadeAnimation.b();
            }
            p1_2 animation = h1_2.a(delegate.v);
            animation.a(0.0F);
            delegate.y = animation;
            animation.d(new androidx.appcompat.app.y_2(2, this));
        }
        ((androidx.appcompat.app.r_2) delegate.n).onSupportActionModeFinished(delegate.u);
        delegate.u = null;
        h1_2.u(delegate.A);
        delegate.J();
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.host;
        int height = extendedFloatingActionButton.H;
        if (height == 0) {
            height = -2;
        }
        return new ViewGroup.LayoutParams(-1, height);
    }

    @Override
    public boolean encodeBitmap(Object obj, File file, ImageOptions options) {
        ResourceRef resource = (ResourceRef) obj;
        BitmapResourceHolder bitmapResource = new BitmapResourceHolder(((BitmapDrawable) resource.get()).getBitmap(), (BitmapRecycler) this.payload);
        return ((BitmapFileEncoder) this.host).encodeBitmap(bitmapResource, file, options);
    }

    @Override
    public void t(NestedScrollView nestedScrollView) {
        androidx.appcompat.app.m_2.b(nestedScrollView, (View) this.payload, (View) this.host);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 25:
                return ((Map) this.payload).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void resetBufferPosition() {
        com.bumptech.glide.load.resource.bitmap.a_2 buffer = (com.bumptech.glide.load.resource.bitmap.a_2) this.payload;
        synchronized (buffer) {
            buffer.c = buffer.a.length;
        }
    }

    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (!KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            x_2[] spans = editable.getSpans(selectionStart, selectionEnd, x_2.class);
            if (spans != null && spans.length > 0) {
                for (x_2 span : spans) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    if ((forwardDelete && spanStart == selectionStart) || ((!forwardDelete && spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd))) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static DrawableResource decodeAnimatedWebp(ImageDecoder.Source source, int width, int height, ImageOptions options)
            throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new DrawableResource(2, (AnimatedImageDrawable) drawable);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
    }

    public CallbackDispatcher(Object obj, Object obj2, int kind, boolean marker) {
        this.kind = kind;
        this.host = obj;
        this.payload = obj2;
    }

    public CallbackDispatcher(Map map) {
        this.kind = 25;
        this.host = AccessHelper.INSTANCE;
        this.payload = map;
    }

    public CallbackDispatcher(u_2 metadataRepo, io.sentry.hints.i_2 spanFactory, androidx.emoji2.text.d glyphChecker) {
        this.kind = 5;
        this.payload = metadataRepo;
        this.host = glyphChecker;
    }

    public CallbackDispatcher(ArrayList colors, ArrayList positions) {
        this.kind = 0;
        int size = colors.size();
        this.payload = new int[size];
        this.host = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.payload)[i] = (Integer) colors.get(i);
            ((float[]) this.host)[i] = (Float) positions.get(i);
        }
    }

    public CallbackDispatcher(int startColor, int endColor) {
        this.kind = 0;
        this.payload = new int[]{startColor, endColor};
        this.host = new float[]{0.0f, 1.0f};
    }

    public CallbackDispatcher(int startColor, int centerColor, int endColor) {
        this.kind = 0;
        this.payload = new int[]{startColor, centerColor, endColor};
        this.host = new float[]{0.0f, 0.5f, 1.0f};
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
