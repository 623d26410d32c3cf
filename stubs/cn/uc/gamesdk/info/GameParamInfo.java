// Stand-in for the UC game SDK (cn.uc.gamesdk), written for this project: it is not the vendor's code.
// It holds only the members the client calls.
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;

    public GameParamInfo() {
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
