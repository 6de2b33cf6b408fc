/*
 * Builds and signs the order string handed to the Alipay mobile SDK. getOrderInfo joins quoted
 * key="value" pairs with "&", mixing caller data with fixed service fields. getSignType supplies
 * the sign_type fragment, and sign delegates RSA signing of the order text to SignUtils with the
 * given private key.
 */
package com.pelnelix.care.wallet.pay;

import com.pelnelix.base.util.SignUtils;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

public class AliPayUtil {
    /**
     * create the order info. 创建订单信息
     */
    public static String getOrderInfo(String subject, String body, double price, String tradeid, String timeout) {
        // Short form that takes credentials from the AliPay singleton, passing its partner id as
        // both partner and seller id.
        return getOrderInfo(subject, body, price, tradeid, timeout, AliPay.getInstance().ALIPAY_PID, AliPay.getInstance().ALIPAY_PID);
    }

    /**
     * Values are inserted between quotes without escaping, and price uses Java's double text. For
     * example, 9.9 becomes total_fee="9.9" and 10 becomes total_fee="10.0".
     */
    public static String getOrderInfo(String subject, String body, double price, String tradeid, String timeout, String key, String seller) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + key + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + tradeid + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://care.example"
                + MyApp.getContext().getString(R.string.pay_reflection_route)
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"" + timeout + "\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public static String getSignType() {
        // Fixed fragment, separate from the order text, so callers can join it after the signed
        // order.
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public static String sign(String content, String rsaprivate) {
        // The content must be exactly the order string built above; any change after signing
        // breaks the match.
        return SignUtils.sign(content, rsaprivate);
    }

}
