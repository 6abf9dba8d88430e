/*
 * The shown page of a form view, with a back/forward history of pages gone to.
 */
package unnamed;

import java.util.LinkedList;

public final class PageNumbers {
	private int current, count;
	private final LinkedList back = new LinkedList(), forward = new LinkedList();
	private Runnable listener;

	public void setPageCount(int n) { count = n; current = 0; back.clear(); forward.clear(); changed(); }
	public int getCurrent() { return current; }
	public void setListener(Runnable r) { listener = r; }
	private void changed() { if (listener != null) listener.run(); }

	/** Goes to a page (0 is the first); a page outside the form is ignored. */
	public void goToPage(int page) {
		if (page < 0 || page >= count || page == current) return;
		back.push(Integer.valueOf(current));
		forward.clear();
		current = page;
		changed();
	}

	public void previousPage() { goToPage(current - 1); }
	public void nextPage() { goToPage(current + 1); }
	public void lastPage() { goToPage(count - 1); }

	public void back() {
		if (back.isEmpty()) return;
		forward.push(Integer.valueOf(current));
		current = ((Integer) back.pop()).intValue();
		changed();
	}

	public void forward() {
		if (forward.isEmpty()) return;
		back.push(Integer.valueOf(current));
		current = ((Integer) forward.pop()).intValue();
		changed();
	}
}
