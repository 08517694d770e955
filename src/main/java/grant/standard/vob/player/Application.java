package grant.standard.vob.player;

import android.content.Context;

import common.LanguagePicker;

public class Application extends android.app.Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The language chosen in the menu applies again when the app starts.
        LanguagePicker.apply(this);
    }
}
