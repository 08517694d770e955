/*
 * RecyclerView adapter for document URIs held as strings. It shows each name and size read through
 * DocumentFile and hides the path field. A card tap passes the URI string to UriPlayClickListener.
 * Like FileListAdapter, it reports one extra row, and that row is bound as an invisible card.
 */
package filelist;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import grant.standard.vob.player.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UriListAdapter
        extends RecyclerView.Adapter {
    public Context context = null;
    public ArrayList<String> uris = null;

    public UriListAdapter(Context context, ArrayList<String> uris) {
        this.uris = uris;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra row past the last URI is the one bound invisible below.
        return this.uris.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UriViewHolder uriViewHolder = (UriViewHolder)viewHolder;
        if (position < this.uris.size()) {
            uriViewHolder.card.setVisibility(View.VISIBLE);
            String uri = this.uris.get(position);
            // When fromSingleUri returns null, the texts are left unchanged, but the click
            // listener is still set afterwards.
            DocumentFile documentFile = DocumentFile.fromSingleUri(this.context, Uri.parse(uri));
            if (documentFile != null) {
                // Concatenating with an empty string turns a null name into the text "null".
                uriViewHolder.nameView.setText("" + documentFile.getName());
                uriViewHolder.pathView.setVisibility(View.GONE);
                StringBuilder stringBuilder = new StringBuilder();
                String sizeText = "";
                // A document that does not exist gets an empty size text.
                if (documentFile.exists()) {
                    DecimalFormat decimalFormat = new DecimalFormat();
                    decimalFormat.setMaximumFractionDigits(2);
                    // Uses the same whole-kilobyte truncation as FileListAdapter: 1,572,864 bytes
                    // is 1536 KB, shown as 1.5MB; 1000 bytes truncates to 0KB.
                    long sizeKb = documentFile.length() / 1024;
                    if (sizeKb >= 1024) {
                        double size = sizeKb;
                        sizeText = decimalFormat.format(size / 1024.0) + "MB";
                    } else {
                        double size = sizeKb;
                        sizeText = decimalFormat.format(size) + "KB";
                    }
                }
                uriViewHolder.sizeView.setText(stringBuilder.append(sizeText).append("").toString());
            }
            uriViewHolder.card.setOnClickListener(new UriPlayClickListener(this, uri));
        } else {
            // Only visibility changes, so a recycled card keeps its earlier texts and listener
            // while hidden.
            uriViewHolder.card.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_list_android_10, viewGroup, false);
        return new UriViewHolder(view);
    }

    public static class UriViewHolder
            extends RecyclerView.ViewHolder {
        public CardView card = null;
        public TextView nameView = null;
        public TextView pathView = null;
        public TextView sizeView = null;

        public UriViewHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.cv);
            this.nameView = view.findViewById(R.id.file_name);
            this.sizeView = view.findViewById(R.id.file_size);
            this.pathView = view.findViewById(R.id.file_path);
        }
    }
}
