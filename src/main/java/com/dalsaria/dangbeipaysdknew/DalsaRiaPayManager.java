/*
 * Offers two static calls around a payment flow: one closes the current payment screen, the other
 * fetches a payment QR code URL on a new background thread. Results go back through the caller's
 * DalsaRiaPayQRInterface. The call to PayQRApi.requestPayQRInfo returns a PayQRInfo, which is
 * checked for a null object, a nonzero code and a missing URL before onCallBack receives the URL.
 * Every other outcome, exceptions included, ends in onCallError. No state is kept between calls,
 * so requests may overlap.
 */
package com.dalsaria.dangbeipaysdknew;

import android.text.TextUtils;

import com.dalsaria.dangbeipaysdknew.http.PayLogUtils;
import com.dalsaria.dangbeipaysdknew.http.PayQRApi;
import com.dalsaria.dangbeipaysdknew.model.PayQRInfo;

/**
 * Static entry point for the payment window and the QR code request; results come back through
 * DalsaRiaPayQRInterface.
 */
public class DalsaRiaPayManager {
    private static final String TAG = DalsaRiaPayManager.class.getSimpleName(); //log打印

    /**
     * 关闭支付窗口
     */
    public static  void closePayWindow(){

        try {
            // getInstance can be null when no payment screen is open, and then the call does
            // nothing; any exception from finishing is only printed.
            DalsaRiaPayActivity activity=DalsaRiaPayActivity.getInstance();
            if (activity==null) return;
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

        /**
         * 请求支付二维码url
         */
        public static  void getPayQRInfo(
                final String projectName,
                final String mobile,
                final String callBackUrl,
                final String outTradeNo,
                final String payAmount,
                final String payType,
                final String testMode,
                final String orderName,
                final String subject,
                final String body,
                final String templateId,
                final String remark,
                final DalsaRiaPayQRInterface callback
        ){
            // Each call starts a fresh thread, and both callback methods run on it rather than on
            // the caller's thread, so UI work inside them has to be posted back to the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With a null callback the thread exits before any request is made, since no
                    // result could be delivered.
                    if(callback==null) return;
                    try {
                        PayQRInfo payQRInfo= PayQRApi.requestPayQRInfo(
                                projectName,
                                mobile,
                                callBackUrl,
                                outTradeNo,
                                payAmount,
                                payType,
                                testMode,
                                orderName,
                                subject,
                                body,
                                templateId,
                                remark
                        );

                        if(payQRInfo==null){
                            callback.onCallError("********返回 payQRInfo 为空");
                            return;
                        }

                        // Code 0 is the only success value, and even then a null qrCode or an
                        // empty URL is reported as an error rather than passed to onCallBack.
                        if(payQRInfo.getCode()==0){ //正常收款取二维码图片

                            if(payQRInfo.getQrCode()==null||TextUtils.isEmpty(payQRInfo.getQrCode().getUrl())){
                                callback.onCallError("********返回二维码 url 为空");
                                return;
                            }
                            callback.onCallBack(payQRInfo.getQrCode().getUrl());
                        }else {
                            //异常
                            String errMsg=payQRInfo.getMessage();
                            // A nonzero code without a message falls back to the fixed text error,
                            // so onCallError never receives null from this branch.
                            if (errMsg != null)
                            {
                                callback.onCallError(errMsg);
                            } else {
                                callback.onCallError("error");
                            }
                        }

                    } catch (Exception e) {
                        // Exceptions from the request or from onCallBack itself land here; they
                        // are logged and then passed on as their toString text.
                        PayLogUtils.e(e.toString());
                        callback.onCallError(e.toString());
                    }

                }
            }).start();
        }
}
