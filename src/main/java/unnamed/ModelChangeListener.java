/*
 * Keeps a BoundComponent in step with its source: on each property change event it copies the
 * source's current value and shown state onto the component, then asks the component to refresh.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

//------------------------------------------------------------------------------
//- Mirrors the source state on the owner component when a property changes.
//------------------------------------------------------------------------------

public final class ModelChangeListener implements PropertyChangeListener {
    /**
     * Component updated by every event, fixed at construction.
     */
    private final BoundComponent owner;

    //--------------------------------------------------------------------
    // Def: Immutable Listener initialization.
    //--------------------------------------------------------------------

    protected ModelChangeListener(BoundComponent view) {
        owner = view;
        } //ModelChangeListener

    //--------------------------------------------------------------------

    public final void propertyChange(PropertyChangeEvent event) {
        // Events before a source is attached are ignored; value and visibility are set before
        // refresh so the refresh sees the new state.
        if (owner.source == null) return;
        owner.value = owner.source.currentValue();
        owner.setVisible(owner.source.isShown());
        owner.refresh();
        } //propertyChange

    //--------------------------------------------------------------------

    } //ModelChangeListener
