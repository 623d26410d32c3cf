// Stand-in for the UC game SDK (cn.uc.gamesdk), written for this project: it is not the vendor's code.
// It holds only the members the client calls.
package cn.uc.gamesdk;

public interface UCCallbackListener {
    void callback(int code, Object data);
}
