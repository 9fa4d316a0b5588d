/*
 * Supplies the view for an about screen: it inflates the about layout without attaching it to the
 * container, then, once the view exists, fills the version label with a fixed literal string
 * instead of reading any version value.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;

public class AboutFragmentDelegate extends FragmentDelegate{

    public AboutFragmentDelegate(BaseFragment fragment) {
        super(fragment);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container,false);
    }

    @Override public void onViewCreated(View view) {
        TextView version = findView(R.id.about_version);
        version.setText("2222s");
    }
}
