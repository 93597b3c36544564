/*
 * Toggles a paired row's nested settings list open or closed when its expand area is tapped.
 */
package app.pairing;

import android.view.View;

public class PairedItemClickListener implements View.OnClickListener
{
    public final PairedAdapter adapter;
    public final PairedAdapter.PairedViewHolder holder;
    public final String name;
    public final int position;

    public PairedItemClickListener(final PairedAdapter adapter,final PairedAdapter.PairedViewHolder holder,
                                   final String name, final int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.name = name;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // All three lists are cleared first, so the nested list holds at most one entry: the name
        // captured at bind time with the address and device at the same position.
        holder.names.clear();
        holder.addresses.clear();
        holder.bluetoothDevices.clear();

        holder.expandLayout.setSelected(!holder.expandLayout.isSelected());
        // The selected state is flipped before this check, so a tap on an unselected row shows the
        // list and a second tap hides it.
        if (holder.expandLayout.isSelected())
        {
            holder.subList.setVisibility(View.VISIBLE);
            holder.names.add(name);
            holder.addresses.add(adapter.devices.get(position).address);
            holder.bluetoothDevices.add(adapter.devices.get(position).device);
        }
        else if (!holder.expandLayout.isSelected())
        {
            holder.subList.setVisibility(View.GONE);
        }
    }
}
