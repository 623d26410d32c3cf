// Stand-in for the UC game SDK (cn.uc.gamesdk), written for this project: it is not the vendor's code.
// It holds only the members the client calls.
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private boolean allowContinuousPay;
    private String customInfo;

    public PaymentInfo() {
    }

    public void setAllowContinuousPay(boolean allowContinuousPay) {
        this.allowContinuousPay = allowContinuousPay;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }
}
