/*
 * A dialog that lets the user review selected photos before upload, with a thumbnail grid, a
 * remove button on each photo, an add-more button and a button that acts as either send or cancel.
 * The presenter implementation holds the state the fragment reaches into: its upload repository,
 * file manager, context, photo list and view. The adapter reads the photo list from the presenter
 * on every call, and the inner listeners mutate the repository and then refresh the grid. Sending
 * moves the Selected photos to Pending, sends a local upload broadcast, posts an uploading
 * notification and finishes the presenter.
 */
package co.lorbemex.android.app.request.photo.selected;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.BaseDialogFragment;
import co.lorbemex.android.DialogBuilder;
import co.lorbemex.android.ImageLoader;
import co.lorbemex.android.Logger;
import co.lorbemex.android.PhotoSelectedPresenter;
import co.lorbemex.android.PhotoSelectedPresenterImpl;
import co.lorbemex.android.PhotoSelectedView;
import co.lorbemex.android.PhotoUploadService;
import co.lorbemex.android.R;
import co.lorbemex.android.SchedulerProvider;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.ThemeUtils;
import co.lorbemex.android.UploadNotifier;
import co.lorbemex.android.UploadRepository;
import co.lorbemex.android.app.request.photo.source.PhotoSourceDialogFragment;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.data.model.AttachmentModel;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.libs.FancyButtons.FancyButton;

import java.util.Collections;

/**
 * Selected photo dialog fragment
 */
public class PhotoSelectedDialogFragment
        extends BaseDialogFragment
        implements PhotoSelectedView {

    /**
     * Created in onCreate only when a context is available. Every other member casts it to
     * PhotoSelectedPresenterImpl.
     */
    public PhotoSelectedPresenter presenter;

    public GridView gridView;
    /**
     * Holds no data of its own; count, items and ids come from the presenter each time the grid
     * asks.
     */
    public PhotoGridAdapter photoAdapter;
    public FancyButton sendButton;
    public FancyButton addMoreButton;

    @Keep
    public PhotoSelectedDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        if (context == null) {
            return;
        }

        LocalRepository localRepository = LocalRepository.getInstance(
                context, AppConfig.instance);
        // The presenter gets the scheduler registered for PhotoUploadService and this fragment as
        // its view.
        presenter = new PhotoSelectedPresenterImpl(context,
                localRepository,
                ServiceProvider.provideNavigator(context),
                UjetInternal.getCurrentUploadRepository(context),
                SchedulerProvider.instance.get(PhotoUploadService.class),
                this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = dialogBuilder();
        dialogBuilder.layoutResId = R.layout.ujet_dialog_selected_photo;
        // title returns the builder that the rest of the chain configures, so the gravity is set
        // on that returned instance.
        DialogBuilder titledBuilder = dialogBuilder.title(R.string.ujet_photo_title);
        titledBuilder.gravity = Gravity.CENTER;
        Dialog dialog = titledBuilder
                .cancelable(false)
                .build();

        Context context = getContext();
        // Without a context, the dialog is returned with none of the view fields bound.
        if (context == null) {
            return dialog;
        }

        // Styled here, but its label and click handler are set only by setSendMode.
        sendButton = dialog.findViewById(R.id.send);
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), sendButton);

        addMoreButton = dialog.findViewById(R.id.add_more);
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), addMoreButton);
        addMoreButton.setOnClickListener(this::onAddMoreClicked);

        gridView = dialog.findViewById(R.id.grid_view);
        // The grid must be assigned before the adapter builds cells, because getView sizes each
        // cell from gridView's column width.
        photoAdapter = new PhotoGridAdapter(context);
        gridView.setAdapter(photoAdapter);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        gridView = null;
        sendButton = null;
        addMoreButton = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((PhotoSelectedPresenterImpl) presenter).start();
    }

    /**
     * With no photos, the click only logs. Otherwise, for example with two Selected photos, both
     * become Pending as Photo attachments, the UPLOAD_PHOTO action is broadcast locally, an
     * uploading notification is posted, and the presenter finishes.
     */
    private void onSendClicked(View view) {
        PhotoSelectedPresenterImpl presenterImpl = (PhotoSelectedPresenterImpl) presenter;
        if (presenterImpl.getPhotoCount() == 0) {
            Logger.debug("No photo to send");
        } else {
            UploadRepository uploadRepository = presenterImpl.uploadRepository;
            // A null repository skips the state change, but the broadcast, notification and finish
            // still happen.
            if (uploadRepository != null) {
                uploadRepository.updateState(AttachmentModel.State.Selected,
                        AttachmentModel.State.Pending,
                        AttachmentModel.Type.Photo);
            }
            LocalBroadcastManager.getInstance(presenterImpl.context)
                    .sendBroadcast(new Intent("co.lorbemex.android.SMART_ACTION.UPLOAD_PHOTO"));
            UploadNotifier.notifyUploading(presenterImpl.context, AttachmentModel.Type.Photo);
            presenterImpl.finish();
        }
    }

    private void onCancelClicked(View view) {
        ((PhotoSelectedPresenterImpl) presenter).cancel();
    }

    private void onAddMoreClicked(View view) {
        PhotoSelectedPresenterImpl presenterImpl = (PhotoSelectedPresenterImpl) presenter;
        // Only while attached: this dialog is dismissed first and then the photo-source dialog is
        // shown, which replaces one dialog with the other.
        if (presenterImpl.view.isAttached()) {
            presenterImpl.view.dismissDialog();
            presenterImpl.view.showPhotoSourceDialog();
        }
    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void notifyPhotosChanged() {
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAddMoreEnabled(boolean enabled) {
        addMoreButton.setEnabled(enabled);
    }

    @Override
    public void showPhotoSourceDialog() {
        // With no fragment manager, the source dialog is not shown.
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        new PhotoSourceDialogFragment()
                .show(fm, "PhotoSourceDialogFragment");
    }

    @Override
    public void onCancelRequested() {
        ((PhotoSelectedPresenterImpl) presenter).cancel();
    }

    /**
     * In send mode the button takes the primary style, the "send" label and onSendClicked.
     * Otherwise it takes the secondary style, the "cancel" label and onCancelClicked. Without a
     * context, nothing changes.
     */
    @Override
    public void setSendMode(boolean sendMode) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (sendMode) {
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), sendButton);
            sendButton.setText(context.getString(R.string.ujet_common_send));
            sendButton.setOnClickListener(this::onSendClicked);
        } else {
            ThemeUtils.applySecondaryButtonStyle(ujetStyle(), sendButton);
            sendButton.setText(context.getString(R.string.ujet_common_cancel));
            sendButton.setOnClickListener(this::onCancelClicked);
        }
    }

    /**
     * Inner class, so it reads the fragment's presenter and gridView directly.
     */
    public class PhotoGridAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return ((PhotoSelectedPresenterImpl) presenter).getPhotoCount();
        }

        @Override
        public Object getItem(int position) {
            return ((PhotoSelectedPresenterImpl) presenter).getPhotos().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The attachment id, widened to long.
            return ((PhotoSelectedPresenterImpl) presenter).getPhotos().get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder viewHolder;

            // A new cell is square, with each side equal to the grid's column width; a 240px
            // column gives a 240×240 cell. Recycled cells reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = (RelativeLayout) inflater.inflate(R.layout.ujet_layout_photo_request, null);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(gridView.getColumnWidth(),
                        gridView.getColumnWidth(),
                        AbsListView.LayoutParams.MATCH_PARENT);

                convertView.setLayoutParams(lp);
                viewHolder = new PhotoViewHolder();
                viewHolder.thumbnail = convertView.findViewById(R.id.imageView);
                viewHolder.removeButton = convertView.findViewById(R.id.removeButton);
                viewHolder.removeListener = new RemoveClickListener(this);
                viewHolder.removeButton.setOnClickListener(viewHolder.removeListener);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PhotoViewHolder) convertView.getTag();
            }

            AttachmentModel attachmentModel = ((PhotoSelectedPresenterImpl) presenter).getPhotos().get(position);
            // A null entry returns the cell without rebinding its thumbnail or listener.
            if (attachmentModel == null) {
                return convertView;
            }

            // The listener's position field gets the attachment id, and it is reset on every bind,
            // so a recycled cell's remove button targets the photo it currently shows.
            viewHolder.removeListener.position = attachmentModel.getId();

            // A null context falls back to a loader that shows nothing.
            ImageLoader imageLoader = context == null
                    ? new ImageLoader(null) : new ImageLoader(context);

            // Animation is off so the thumbnail does not animate each time a cell is rebound.
            imageLoader.load(attachmentModel.getPath())
                    .animate(false)
                    .into(viewHolder.thumbnail);

            return convertView;
        }

    }

    /**
     * Caches a cell's views and its listener so that rebinding needs no lookups.
     */
    public class PhotoViewHolder {
        public ImageView thumbnail;
        public ImageButton removeButton;
        public RemoveClickListener removeListener;
    }

    /**
     * One instance per cell, reused across binds; position is overwritten in getView.
     */
    public class RemoveClickListener
            implements View.OnClickListener {
        public int position;
        public PhotoGridAdapter adapter;

        public RemoveClickListener(PhotoGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            PhotoSelectedPresenterImpl presenterImpl = (PhotoSelectedPresenterImpl) presenter;
            UploadRepository uploadRepository = presenterImpl.uploadRepository;
            if (uploadRepository != null) {
                // Removes the attachment stored under this id, deletes its file through the
                // presenter's file manager, refreshes the buttons, and redraws the view only while
                // it is attached.
                AttachmentModel removed = uploadRepository.remove(Integer.valueOf(position));
                presenterImpl.fileManager.delete(Collections.singletonList(removed));
                presenterImpl.refreshButtons();
                if (presenterImpl.view.isAttached()) {
                    presenterImpl.view.notifyPhotosChanged();
                }
            }
            // Runs even when the repository is null, so the grid redraws in every case.
            adapter.notifyDataSetChanged();
        }

    }

}
