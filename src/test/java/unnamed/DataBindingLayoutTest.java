/*
 * Inflates the holding row layout through data binding and checks that the generated
 * HoldOnLayoutBinding class comes back. It then binds an InvestmentBean through the row's variable
 * and checks that the title and amount reach the row's text views.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestmentBean;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutTest {

    @Test
    public void inflatesTheHoldingRowThroughItsBindingAndShowsTheInvestment() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_holdon_layout, null, false);
        assertTrue(binding instanceof HoldOnLayoutBinding);

        InvestmentBean investment = new InvestmentBean();
        investment.projectTitle = "稳盈 30 天";
        investment.amount = "1000.00";
        // 11 is the variable id the holding list binds its rows with
        assertTrue(binding.setVariable(11, investment));
        // Bindings are otherwise applied on a later frame; this applies them at once so the texts
        // can be read.
        binding.executePendingBindings();

        LinearLayout root = (LinearLayout) binding.getRoot();
        assertEquals("稳盈 30 天", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("1000.00", ((TextView) root.getChildAt(2)).getText().toString());
        // The root view is tagged with the binding that created it, so the same object is found
        // again from the view.
        assertEquals(binding, DataBindingUtil.getBinding(root));
    }
}
