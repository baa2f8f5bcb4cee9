package com;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavio.waterpaintcolorsketch.R;

import java.util.ArrayList;

/**
 * The home grid's adapter: each app of the list shows its icon and name, and a tap opens its link.
 * It keeps the caller's list itself, so a later fill of that list shows once the grid binds again.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    public ArrayList<AppItem> list;

    /** Every caller passes true; the flag changes nothing. */
    public ImageAdapter(ArrayList<AppItem> list, boolean flag) {
        this.list = list;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.appIcon);
            name = view.findViewById(R.id.appName);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppItem item = list.get(position);
        holder.name.setText(item.getAppName());
        ImageLoader.with(holder.itemView.getContext()).load(item.getAppIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Makes the home grid show this adapter (HomeFragment.shuffleAdapter never attaches it). */
    public void refresh() {
        HomeFragment.gridView.setAdapter(this);
    }
}
