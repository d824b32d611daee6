/*
 * Runs ErrorLogAPIImpl.sendFailLog on an AsyncTask background thread, so the blocking HTTP post
 * stays off the main thread. The log goes to the URL given by ApiHelper.getErrorLogUrl, and the
 * boolean outcome is only logged.
 */
package jp.quatenex.common.android.notice.log;

import android.os.AsyncTask;

import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.commons.LogObject;

public class LoggingAsynTask extends AsyncTask<Void, Void, Void>{
    
    private static LogObject log = new LogObject("LAN-LOG");
    /**
     * Package-private; it is set once by the constructor and read in doInBackground.
     */
    String errorLog;
    public LoggingAsynTask(String errorLog) {
        super();
        this.errorLog = errorLog;
    }

    @Override
    protected Void doInBackground(Void... params) {

        String logUrl = ApiHelper.getErrorLogUrl();
        ErrorLogAPIImpl api = new ErrorLogAPIImpl();
        boolean result = api.sendFailLog(logUrl, errorLog);

        log.debug("LoggingAsynTask result:" + result);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
