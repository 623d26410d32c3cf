/*
 * Asks a web endpoint, by HTTP POST with a 5 s connect timeout and a 6 s read timeout, which game
 * server to use, then either points GameActivity at it or shows a notice dialog. The reply body is
 * split into parts; exactly three are expected, and the first is an integer code. Code 10000 sets
 * the host and port from the other two parts, and a code that indexes messages opens a
 * ConfirmDialog whose close QueryDialogListener handles. The handled outcomes that open no dialog,
 * including network and parse failures, end in applyServerInfo, which keeps or changes the server
 * and moves a current LoadingScene to state 6.
 */
package com.zalvetor.android.net;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Scene;
import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class ServerQueryTask
  implements Runnable
{
  public String path;
  public String host;
  public int code;
  public String title = "提示";
  public String exitLabel = "退出";
  /**
   * Indexed by the reply code, so codes 0 to 2 each pick a message.
   */
  public String[] messages = { 
    "游戏将于11月12号10点30分盛世公测!", 
    "服务器更新中，暂时无法连接!", 
    "游戏维护中，全新资料片即将开启!" };
  /**
   * The last reply split into parts; it is reset to null at each run.
   */
  private String[] parts;

  public ServerQueryTask(String path, String host)
  {
    this.path = path;
    this.host = host;

    parts = null;
  }

  /**
   * Both strings must be non-empty to change the server, so null, null keeps the current one. A
   * port with non-digits throws NumberFormatException, which run catches before calling again with
   * null, null.
   */
  private static void applyServerInfo(String host, String port)
  {
    if ((host != null) && (host.length() > 0) && (port != null) && (port.length() > 0))
    {
      GameActivity.getInstance().setServer(host, Integer.parseInt(port.trim()));
    }
    String str = (new StringBuilder("SERVER_URL=")).append(GameActivity.serverHost).append("; SERVER_PORT=").append(GameActivity.serverPort).toString();
    Util.reset();

    Scene scene = GameActivity.getInstance().getScene();
    // Only a LoadingScene is advanced; any other scene is left alone.
    if ((scene != null) && ((scene instanceof LoadingScene)))
    {
      LoadingScene loadingScene = (LoadingScene)scene;
      loadingScene.setState((byte) 6);
    }
    else
    {
      Util.reset();
    }
  }

  public final void run()
  {
    HttpClient httpClient = null;
    try
    {
      Util.reset();

      String url = ("http://" + host + "/" + path).trim();
      parts = null;
      HttpPost httpPost = new HttpPost(url);
      BasicHttpParams httpParameters = new BasicHttpParams();

      int timeoutConnection = 5000;
      HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
      int timeoutSocket = 6000;
      HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

      httpClient = new DefaultHttpClient(httpParameters);
      HttpResponse httpResponse = httpClient.execute(httpPost);
      int statusCode = httpResponse.getStatusLine().getStatusCode();
      if (statusCode == 200)
      {
        String strResult = EntityUtils.toString(httpResponse.getEntity());

        String str = "strResult=" + strResult;
        Util.reset();

        parts = Util.splitCommaList(strResult);
        if ((parts != null) && (parts.length == 3))
        {
          // Example: parts 10000, a host and 7000 switch to that host and port 7000; parts 1, x, y
          // show messages[1]; parts 7, x, y fall back to the current server.
          code = Integer.parseInt(parts[0].trim());

          String str1 = "HTTP index=" + code;
          Util.reset();

          if (code == 10000)
          {
            applyServerInfo(parts[1], parts[2]);
          } else {
            if ((code >= 0) && (code <= messages.length - 1))
            {
              int index = code;
              String message = messages[index];
              ConfirmDialog dialog = new ConfirmDialog(title, message, null, exitLabel);
              ControlManager.getSharedInstance().addControl(dialog);
              dialog.setClickListener(new QueryDialogListener(this, dialog));
            }
            else
            {
              applyServerInfo(null, null);
            }
          }
        }
        else
          applyServerInfo(null, null);
      }
      else
      {
        applyServerInfo(null, null);
        Util.reset();
      }
    }
    catch (ClientProtocolException ex)
    {
      Util.reset();
      applyServerInfo(null, null);
      Util.printException(ex);
    }
    catch (IOException ex) {
      Util.reset();
      applyServerInfo(null, null);
      Util.printException(ex);
    }
    catch (NumberFormatException ex) {
      Util.reset();
      applyServerInfo(null, null);
    }
    finally
    {
      if (httpClient != null)
      {
        // Shutting down the connection manager frees the client's connections whether or not the
        // request succeeded.
        httpClient.getConnectionManager().shutdown();
      }
    }
  }
}
