package grant.standard.vob.player;

import android.content.Context;

public class Application extends android.app.Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
