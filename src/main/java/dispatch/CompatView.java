package dispatch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CompatView extends View {
    public CompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
