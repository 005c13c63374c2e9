/*
 * Stand-in for the base class of data binding's generated bindings (androidx.databinding's
 * runtime is not served by the registries here). The bindings written by hand extend it; nothing
 * more of it is used.
 */
package androidx.databinding;

/**
 * Empty, unlike the library's class, which offers getRoot and executePendingBindings.
 */
public abstract class ViewDataBinding {
}
