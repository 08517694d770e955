/*
 * RecyclerView adapter that lists local files by path and shows each file's name, full path and
 * size on a card. Tapping a card hands the path to FilePlayClickListener to start playback. The
 * item count is one more than the list size, and that extra last row is bound as an invisible
 * card.
 */
package filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.standard.vob.player.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileListAdapter
        extends RecyclerView.Adapter {
    public Context context = null;
    public ArrayList<String> paths = null;

    public FileListAdapter(Context context, ArrayList<String> paths) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra row past the last path is the one bound invisible in onBindViewHolder.
        return this.paths.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder)viewHolder;
        if (position < this.paths.size()) {
            fileViewHolder.card.setVisibility(View.VISIBLE);
            String path = this.paths.get(position);
            // The name is the text after the last slash, or the whole path when the path contains
            // no slash.
            String name = path.substring(path.lastIndexOf("/") + 1);
            fileViewHolder.nameView.setText(name);
            fileViewHolder.pathView.setText(path);
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            File file = new File(path);
            // Size is truncated to whole kilobytes before formatting; e.g. 3,670,016 bytes is 3584
            // KB, reaches the MB branch and shows as 3.5MB, while a file of length 0 shows 0KB.
            long sizeKb = file.length() / 1024;
            String sizeText = "";
            if (sizeKb >= 1024) {
                double size = sizeKb;
                sizeText = decimalFormat.format(size / 1024.0) + "MB";
            } else {
                double size = sizeKb;
                sizeText = decimalFormat.format(size) + "KB";
            }
            fileViewHolder.sizeView.setText(sizeText);
            fileViewHolder.card.setOnClickListener(new FilePlayClickListener(this, path));
        } else {
            // Only visibility changes here, so a recycled card keeps its earlier texts and click
            // listener while hidden.
            fileViewHolder.card.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_list, viewGroup, false);
        return new FileViewHolder(view);
    }

    public static class FileViewHolder
            extends RecyclerView.ViewHolder {
        public CardView card = null;
        public TextView nameView = null;
        public TextView pathView = null;
        public TextView sizeView = null;

        public FileViewHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.cv);
            this.nameView = view.findViewById(R.id.file_name);
            this.sizeView = view.findViewById(R.id.file_size);
            this.pathView = view.findViewById(R.id.file_path);
        }
    }
}
