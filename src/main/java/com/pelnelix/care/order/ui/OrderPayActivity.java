/*
 * Shows an order's price breakdown and runs its payment. onCreate reads the Order from the intent,
 * fills the price views and posts to pay.json; the returned bill supplies the wallet balance.
 * Picking a coupon in CouponChoiceActivity recomputes mPaidLast, the amount still owed. Submitting
 * splits that amount between the wallet balance (when its box is checked) and the rest, then posts
 * to pay_confirm.json. If that bill is not yet paid, an Alipay order string is built and signed,
 * and PayTask runs on a worker thread whose result comes back through mHandler. mAction records
 * which request is pending, so loadingData and onError know which response they are handling.
 */
package com.pelnelix.care.order.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.TimeUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.order.api.OrderPayApi;
import com.pelnelix.care.order.api.OrderPayCommentApi;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.model.OrderBill;
import com.pelnelix.care.order.model.PayResult;
import com.pelnelix.care.wallet.model.Coupon;
import com.pelnelix.care.wallet.pay.AliPay;
import com.pelnelix.care.wallet.pay.AliPayUtil;
import com.pelnelix.care.wallet.ui.CouponChoiceActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 订单支付
 *
 */
public class OrderPayActivity extends BackActivity {

    @InjectView(R.id.activity_order_total_price)
    TextView mTotalPrice;
    @InjectView(R.id.order_balance_select)
    CheckBox mBalanceCb;
    @InjectView(R.id.activity_order_price)
    TextView mOrderPrice;
    @InjectView(R.id.activity_order_pay_submit)
    TextView mSubmit;
    @InjectView(R.id.activity_order_paid)
    TextView mPaid;
    @InjectView(R.id.activity_order_discount)
    TextView mDiscount;
    @InjectView(R.id.order_balance)
    TextView mOrderBalance;
    @InjectView(R.id.activity_order_pay_amount)
    TextView mAmountView;
    @InjectView(R.id.activity_order_hour)
    TextView mOrderHour;

    private static final int MESSAGE_WHAT_CONFIG = 10000;
    /**
     * Values stored in mAction, not sent as Handler messages.
     */
    private static final int MESSAGE_ORDER_PAY = 10001;
    private static final int MESSAGE_ORDER_COMMENT = 10002;

    private Order mOrder;
    private OrderBill mPayOrderBill;
    private OrderBill mCommentOrderBill;
    private Coupon mCoupon;

    private DecimalFormat mFormat;
    /**
     * Set just before each request. The shared response and error callbacks branch on it, so only
     * one request may be in flight at a time.
     */
    private int mAction;
    /**
     * Amount still to pay after the coupon and any wallet portion. It starts as the order total
     * and is never made negative by a coupon.
     */
    private double mPaidLast = 0L;
    /**
     * 0 means no coupon is sent with the confirm request.
     */
    private int mCouponid = 0;
    /**
     * Wallet-balance portion of the payment. It stays 0 unless the balance box is checked on
     * submit.
     */
    private double mCashPrice = 0;
    private double mCouponPrice = 0;
    /**
     * Matches the literal request code 1 in doCoupon. The coupon chooser must also return result
     * code 1.
     */
    private int mIntentId = 1;
    private String mTime;
    private String mOrderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_detail);
        ButterKnife.inject(this);
        mOrder = (Order) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_ORDER);
        // Every later step dereferences mOrder, so the screen closes at once without a usable
        // order.
        if (mOrder == null) {
            finish();
            return;
        }
        initData();
        // The bill from this request is what doPayId later reads the wallet balance from.
        doOrderPay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        setTitle(R.string.wallet_order_title_info);
        // A single format pattern from resources is used for every price shown on this screen.
        mFormat = new DecimalFormat(MyApp.getContext().getString(R.string.wallet_price_format));
        mTotalPrice.setText(mFormat.format(mOrder.getTotalPrice()));

        //小时
        mOrderHour.setText(String.valueOf(mOrder.getFeeTime()));
        mOrderPrice.setText(mFormat.format(mOrder.getFeeRete()));
        mPaid.setText(mFormat.format(mOrder.getTotalPrice()));
        // Until a coupon is chosen, the whole total is owed.
        mPaidLast = mOrder.getTotalPrice();
    }

    @OnClick(R.id.activity_order_pay_coupon)
    void doCoupon() {
        Intent intent = new Intent(this, CouponChoiceActivity.class);
        intent.putExtra(Globals.EXTRA_OBJECT_ORDER, mOrder);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.activity_order_pay_submit)
    void doPayId() {
        // Set before sending so that loadingData treats the reply as the confirm bill.
        mAction = MESSAGE_ORDER_COMMENT;
        // Blocks repeated taps while the confirm request is pending.
        mSubmit.setEnabled(false);
        if (mBalanceCb.isChecked()) {
            // Needs mPayOrderBill from the pay.json reply. Example: owing 100 with a balance of 30
            // gives mCashPrice 30 and mPaidLast 70. With a balance of 120, mCashPrice becomes 100
            // and mPaidLast becomes 0.
            if (mPaidLast > mPayOrderBill.getCashPrice()) {
                mCashPrice = mPayOrderBill.getCashPrice();
                mPaidLast = sub(mPaidLast, mPayOrderBill.getCashPrice());
            } else {
                mCashPrice = mPaidLast;
                mPaidLast = 0L;
            }
        }
        // Sends the order id, the coupon id, the wallet portion and the remainder to be paid
        // externally.
        executeRequest(new GsonRequest<>(Request.Method.POST, "https://service.example/order/pay_confirm.json",
                OrderPayCommentApi.getParams(mOrder.getId(), mCouponid, mCashPrice, mPaidLast),
                OrderBill.class, responseListener(), errorListener()));
    }

    private void doOrderPay() {
        mAction = MESSAGE_ORDER_PAY;
        executeRequest(new GsonRequest<>(Request.Method.POST, "https://service.example/order/pay.json",
                OrderPayApi.getParams(mOrder.getId()), OrderBill.class, responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        switch (mAction) {
            case MESSAGE_ORDER_PAY:
                mPayOrderBill = (OrderBill) object;
                // The balance label shows the bill's cash price. The total is replaced by the
                // server's figure.
                mOrderBalance.setText(String.format(getString(R.string.order_wallet_balance), mFormat.format(mPayOrderBill.getCashPrice())));
                mTotalPrice.setText(mFormat.format(mPayOrderBill.getTotalPrice()));
                break;
            case MESSAGE_ORDER_COMMENT:
                mCommentOrderBill = (OrderBill) object;
                // A paid bill means the balance and coupon covered everything, so no Alipay step
                // follows.
                if (mCommentOrderBill.isPaid()) {
                    ToastUtils.showShort(getString(R.string.pay_success));
                    finish();
                    break;
                }
                double payPrice = mCommentOrderBill.getPayPrice();
                // The bill's remaining time is converted to minutes and used as the payment
                // timeout text.
                mTime = String.format(getString(R.string.pay_time), String.valueOf(TimeUtils.getMinutes(mCommentOrderBill.getRemainTime())));
                mOrderInfo = AliPayUtil.getOrderInfo(getString(R.string.alipay_title),
                        String.format(getString(R.string.alipay_body), mOrder.getId(), payPrice),
                        Globals.IS_TEST_MODEL ? 0.01 : payPrice, mCommentOrderBill.getId(), mTime);
                // check only starts an account query; its SDK_CHECK_FLAG message falls into the
                // handler's default branch. pay then launches the actual payment.
                check();
                pay(mOrderInfo);
                break;
        }
        super.loadingData(object);
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // A failure of either request closes the screen.
        switch (mAction) {
            case MESSAGE_ORDER_PAY:
                finish();
                break;
            case MESSAGE_ORDER_COMMENT:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the coupon chooser is handled. The returned data is then expected to
        // carry a bundle with the coupon under the same key.
        if (requestCode == mIntentId && resultCode == mIntentId) {
            mCoupon = (Coupon) data.getBundleExtra(Globals.EXTRA_OBJECT_COUPON).get(Globals.EXTRA_OBJECT_COUPON);
            // A zero-amount coupon counts as clearing the choice. The label is hidden, the coupon
            // id returns to 0 and the full total is owed again.
            if (mCoupon.getAmount() == 0L) {
                mAmountView.setVisibility(View.GONE);
                mCouponPrice = 0;
                mCouponid = 0;
                mPaid.setText(mFormat.format(mOrder.getTotalPrice()));
                mPaidLast = mOrder.getTotalPrice();
            } else {
                mAmountView.setVisibility(View.VISIBLE);
                mAmountView.setText(String.format(getString(R.string.wallet_list_rmb_format), mFormat.format(mCoupon.getAmount())));
                mCouponPrice = mCoupon.getAmount();
                mCouponid = mCoupon.getId();
                // Example: a total of 50 with a coupon of 20 gives 30. A coupon of 60 gives -10
                // from sub, which max lifts to 0.
                mPaidLast = Math.max(0, sub(mOrder.getTotalPrice(), mCouponPrice)); // a coupon above the price leaves 0
                mPaid.setText(mFormat.format(mPaidLast));
            }
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the raw result string returned by PayTask.pay, which PayResult
                    // parses.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, getString(R.string.pay_success_code))) { // 支付成功
                        ToastUtils.showShort(getString(R.string.pay_success));
                        finish();
                    } else {
                        // 支付结果还在等待确认时只提示，其他情况视为支付失败
                        if (TextUtils.equals(resultStatus, getString(R.string.pay_confirm_code))) {
                            ToastUtils.showShort(getString(R.string.pay_confirm));
                        } else {
                            ToastUtils.showShort(getString(R.string.pay_failure));
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 签名订单信息并调起支付宝支付
     */
    public void pay(String orderInfo) {
        // Without a partner id or private key nothing is signed. The dialog's OK button closes the
        // screen.
        if (StringUtils.isEmpty(AliPay.getInstance().ALIPAY_PID) || StringUtils.isEmpty(AliPay.getInstance().ALIPAY_PRIVATE_KEY)) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.pay_waring)).setMessage(getString(R.string.pay_configuration))
                    .setPositiveButton(getString(R.string.pay_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        // The order string is signed with the private key and the signature is URL-encoded. If
        // encoding throws, the unencoded signature is used.
        String sign = AliPayUtil.sign(orderInfo, AliPay.getInstance().ALIPAY_PRIVATE_KEY);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Final request format: the order info, then &sign="…", then the sign-type parameter from
        // AliPayUtil.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AliPayUtil.getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay waits for the payment to finish, so it runs on its own thread and
                // hands the result to mHandler.
                PayTask alipay = new PayTask(OrderPayActivity.this);
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     */
    public void check() {
        // Runs the account lookup off the main thread and posts the result to mHandler.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(OrderPayActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Runs on the calling thread and shows the SDK version as a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        ToastUtils.showShort(version);
    }

    /**
     * Goes through Double.toString into BigDecimal so that the subtraction works on the printed
     * decimal digits. For example, 0.3 minus 0.1 gives 0.2 rather than 0.19999999999999998.
     */
    public double sub(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
