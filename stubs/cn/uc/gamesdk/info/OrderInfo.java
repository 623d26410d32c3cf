// Stand-in for the UC game SDK (cn.uc.gamesdk), written for this project: it is not the vendor's code.
// It holds only the members the client calls. The stand-in never pays, so no order is ever made.
package cn.uc.gamesdk.info;

public class OrderInfo {
    private String orderId;
    private float orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }
}
