/*
 * Runs a payment confirmed by the finger-pay dialog. A shared instance shows the dialog, and when
 * the dialog reports a result of "1" it sends a payment request through MobileApi2. The request
 * callback shows the activity's progress dialog on start and removes it when the request ends. It
 * then reports to the supplied PayCallBack through paySuccess, or through payError with the error
 * text. Both payment methods follow this path and differ only in which request they send and its
 * arguments. The dialog's confirm, cancel and failure callbacks are empty, so those outcomes reach
 * no callback.
 */
package com.zenrivan.android.GPay;

import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.activity.BaseActivity;

public class FingerGPay {
    private static double account;
    private static FingerGPay gpay;
    private FingerGPay() {

    }
    /**
     * Creates the single instance on the first call and returns that same instance afterwards; the
     * private constructor keeps other code from making more.
     */
    public static FingerGPay getGpay()
    {
        if(gpay==null){
            gpay=new FingerGPay();
        }
        return gpay;
    }
    /**
     * Shows the finger-pay dialog with four empty strings. Only a result of "1" sends
     * fingerpaymentVC, with paytype, an empty string, tradeNo and price in that order. Any other
     * result leaves payCallBack uncalled, and so does a dialog failure, confirm or cancel.
     */
    public void fingerdopay(final int paytype,final String price,final String tradeNo, final BaseActivity activity, final PayCallBack payCallBack){
        
        Dialog.showFingerPayDialog(activity, "", "", "", "", new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {                   
                    }
                    @Override
                    public void cancel() {
                    }
                }, new Dialog.BackFingerpayListener() {
                      @Override
                      public void success(String result, String password,String ordertrade) {
                          if(result.equals("1")){//指纹支付验证成功

                              MobileApi2.getInstance().fingerpaymentVC(activity, new DataRequestCallBack<Response>(activity) {
                                  @Override
                                  public void onSuccess(boolean success, Response result) {
                                      // The progress dialog opened in onStart is removed before
                                      // the caller is notified, on both success and failure, so it
                                      // is not left on screen.
                                      activity.removeProgressDialog();
                                      // Reports success without looking at the success flag or the
                                      // Response content.
                                      payCallBack.paySuccess();
                                  }
                                  @Override
                                  public void onStart() {
                                      activity.showProgressDialog();
                                  }
                                  @Override
                                  public void onFailure(String error) {
                                      activity.removeProgressDialog();
                                      payCallBack.payError(error);
                                  }
                              },paytype,"",tradeNo,price);
                          }
                      }

                      @Override
                      public void failure() {
                      }
                  }
        );
    }
    
    /**
     * Same flow as fingerdopay. It calls fingerpaymentfaceVC with payeeUserId first and passes the
     * price as a double, with no empty-string argument.
     */
    public void fingerfacedopay(String payeeUserId,final int paytype,double payprice,final String tradeNo, final BaseActivity activity, final PayCallBack payCallBack) {
        Dialog.showFingerPayDialog(activity, "", "", "", "", new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
            }

            @Override
            public void cancel() {
            }
        }, new Dialog.BackFingerpayListener() {
                                        @Override
                                        public void success(String result, String password,String ordertrade) {
                                            if (result.equals("1")) {//指纹支付验证成功

                                                MobileApi2.getInstance().fingerpaymentfaceVC(payeeUserId,activity, new DataRequestCallBack<Response>(activity) {
                                                    @Override
                                                    public void onSuccess(boolean success, Response result) {
                                                        activity.removeProgressDialog();
                                                        payCallBack.paySuccess();
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        activity.showProgressDialog();
                                                    }

                                                    @Override
                                                    public void onFailure(String error) {
                                                        activity.removeProgressDialog();
                                                        payCallBack.payError(error);
                                                    }
                                                }, paytype, tradeNo, payprice);
                                            }
                                        }

                                        @Override
                                        public void failure() {
                                        }
                                    }
        );
    }
    
}
