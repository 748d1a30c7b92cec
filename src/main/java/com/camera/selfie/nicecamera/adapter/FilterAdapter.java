/*
 * Shows a row of filter previews and keeps track of one selected position. Each row has a
 * thumbnail image, a colour band and a display name, all taken from FilterUtils. RecyclerView gets
 * each row from onCreateViewHolder, which inflates the item layout and keeps its child views in a
 * FilterViewHolder, and then fills it for a position through onBindViewHolder. Tapping a row that
 * is not selected moves selectedIndex, rebinds the old and new rows so the tick and dimming
 * follow, and then reports the filter and its position to the listener.
 * setOnFilterSelectedListener has to be called before any row is tapped, because the click handler
 * calls the listener without a check.
 */
package com.camera.selfie.nicecamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.filter.FilterUtils;
import com.camera.selfie.nicecamera.filter.helper.Filter;

import java.io.File;

public class FilterAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Position of the highlighted row, seeded by the constructor so that a filter chosen earlier
     * shows as selected when the list first appears.
     */
    private int selectedIndex = 0;
    private Filter[] filters;
    private OnFilterSelectedListener listener;

    public FilterAdapter(int orginal_filter_index,Context context,Filter[] filters) {
        this.filters = filters;
        this.context = context;
        this.selectedIndex = orginal_filter_index;

    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list instead of a crash.
        return filters == null ? 0 : filters.length;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFilterView((FilterViewHolder)holder,position);
    }

    /**
     * The thumbnail file name, colour resource and display name are all looked up by the Filter at
     * this position, so array order is row order. Glide first shows a half-resolution preview
     * (thumbnail 0.5), crops and scales the image to 300 by 300, and caches both the source and
     * the result on disk.
     */
    public void bindFilterView(FilterViewHolder holder, final int position){

        // 	Gan anh
        Uri imageUri = Uri.fromFile(new File("//android_asset/filterthumb/mthumb/"+ FilterUtils.getThumbName(filters[position])+".png"));
        //load tất cả các hình ảnh thumb lên
        Glide.with(context)
                .load(imageUri)
                .thumbnail(0.5f)
                .centerCrop()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbView);

        // 	Gan màu
        holder.rootView.setBackgroundColor(context.getResources().getColor(FilterUtils.getColorResId(filters[position])));

        // Gan ten
        holder.nameView.setText(FilterUtils.getDisplayName(filters[position]));
        // Both branches set alpha and tick visibility, because a recycled holder keeps whatever
        // the row it showed before left there.
        if(position == selectedIndex){
            holder.thumbView.setAlpha(0.5f);
            holder.checkedView.setVisibility(View.VISIBLE);
        }else{
            holder.thumbView.setAlpha(1.0f);
            holder.checkedView.setVisibility(View.GONE);
        }


        // ap loc vao view
        holder.rootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A tap on the row that is already selected does nothing, so the listener fires
                // only on a real change.
                if(selectedIndex != position){
                    int oldPosition = selectedIndex;
                    selectedIndex = position;
                    // The old and new rows are both queued for rebinding, so the tick and the half
                    // opacity move from one to the other; position is the value captured when this
                    // row was bound.
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(position);
                    listener.onFilterSelected(filters[position],position);
                }
            }
        });

    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener){
        this.listener = listener;
    }

    public static interface OnFilterSelectedListener{
        public void onFilterSelected(Filter filter,int position);

    }
    /**
     * Child views are found once here and kept in the holder, so binding never has to search the
     * layout again.
     */
    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_main,parent,false);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        viewHolder.thumbView = (ImageView)view.findViewById(R.id.image_view);
        viewHolder.checkedView = (ImageView)view.findViewById(R.id.imgChecked);
        viewHolder.nameView = (TextView)view.findViewById(R.id.tvName);
        viewHolder.rootView = (RelativeLayout)view.findViewById(R.id.rootfilter);
        return viewHolder;

    }

    //viewholder
    class FilterViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView nameView;
        ImageView checkedView;
        RelativeLayout rootView;


        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
