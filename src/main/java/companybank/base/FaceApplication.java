/*
 * Passes the application context to a_2.a before calling the framework's own onCreate, so that
 * call runs first when the process starts.
 */
package companybank.base;

import android.app.Application;

import com.bangcle.everisk.d.a_2;

public class FaceApplication extends Application {
    @Override
    public void onCreate() {
        initFaceSdk();
        super.onCreate();
    }
    public void initFaceSdk(){
        a_2.a(this.getApplicationContext());
    }
}
