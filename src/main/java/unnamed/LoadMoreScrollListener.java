package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Calls {@link #onLoadMore()} once when a list with a LinearLayoutManager is scrolled down to its
 * last row. It then counts as loading until the owner calls setLoading(false); while loading, when
 * hasMore is false, or once the activity is gone or finishing, scrolling loads nothing.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final WeakReference<Activity> activityRef;
    private boolean loading = false;
    private boolean hasMore = true;

    public LoadMoreScrollListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Loads the next page; the owner answers with setLoading(false) (and setHasMore(false) when
     * there was nothing more).
     */
    public abstract void onLoadMore();

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Only a downward scroll (dy &gt; 0) counts, so laying out a short list loads nothing by itself.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || loading || !hasMore) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            loading = true;
            onLoadMore();
        }
    }
}
