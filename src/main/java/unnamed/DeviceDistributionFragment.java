/*
 * Shows a five-row list of distribution screens and starts a separate activity for the row the
 * user taps. onCreateView builds the rows from string resources, and onItemClick maps each row
 * position to a fixed activity class.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.google.play.DeviceDistributionActivity1;
import com.cynedex.development.google.play.DeviceDistributionActivity2;
import com.cynedex.development.google.play.DeviceDistributionActivity3;
import com.cynedex.development.google.play.chart.DeviceDistributionChart1;
import com.cynedex.development.google.play.chart.DeviceDistributionChart2;

import java.util.ArrayList;
import java.util.List;

public class DeviceDistributionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // Inflates with a null parent, so the view is returned unattached for the fragment host to
        // add.
        View root = View.inflate(activity, R.layout.tab_5, null);

        // Entry order is the contract with onItemClick: position 0 is the first string added, so
        // adding or reordering rows here needs the same change in the position branches.
        List<String> list = new ArrayList<String>(5);
        list.add(getString(R.string.current_device_distribution));
        list.add(getString(R.string.device_distribution));
        list.add(getString(R.string.device_distribution_charts));
        list.add(getString(R.string.aggregate_device_distribution));
        list.add(getString(R.string.aggregate_device_distribution_chart));

        ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list));
        // The fragment itself is the click listener, so taps reach onItemClick below.
        listView.setOnItemClickListener(this);

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside 0 to 4 match no branch and start nothing.
        if (position == 0) {
            startActivity(new Intent(getActivity(), DeviceDistributionActivity1.class));
        } else if (position == 1) {
            startActivity(new Intent(getActivity(), DeviceDistributionActivity2.class));
        } else if (position == 2) {
            startActivity(new Intent(getActivity(), DeviceDistributionChart1.class));
        } else if (position == 3) {
            startActivity(new Intent(getActivity(), DeviceDistributionActivity3.class));
        } else if (position == 4) {
            startActivity(new Intent(getActivity(), DeviceDistributionChart2.class));
        }
    }
}
