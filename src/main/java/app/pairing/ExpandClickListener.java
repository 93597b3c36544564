/*
 * Opens or closes a row's settings sublist, using the expand area's selected state as the open
 * flag. Opening fills the holder's three shared lists with only this row's name, address and
 * device, so the sublist shows a single entry.
 */
package app.pairing;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {

    public final AvailableDevicesAdapter adapter;
    public final AvailableDevicesAdapter.AvailableViewHolder holder;
    public final String name;
    public final int position;

    public ExpandClickListener(AvailableDevicesAdapter adapter, AvailableDevicesAdapter.AvailableViewHolder holder, String name, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.name = name;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The lists are cleared on every click, including a close, so a closed sublist keeps no
        // stale entry.
        holder.selectedLabels.clear();
        holder.selectedAddresses.clear();
        holder.selectedDevices.clear();

        holder.expandLayout.setSelected(!holder.expandLayout.isSelected());

        if (holder.expandLayout.isSelected()) {

            holder.subList.setVisibility(View.VISIBLE);

            holder.selectedLabels.add(name);
            holder.selectedAddresses.add(adapter.devices.get(position).address);
            holder.selectedDevices.add( adapter.devices.get(position).device);

        } else if (!holder.expandLayout.isSelected()) {
            holder.subList.setVisibility(View.GONE);
        }
    }
}
