// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only the overridden methods fire events, so retainAll, addAll at an index, removeIf, sort and
 * changes made through an iterator or subList go unreported, unlike the runtime's list, which
 * reports its changes.
 */
public class ListenableList<E> extends ArrayList<E> {
  private final List<ListChangedListener<E>> mListeners = new CopyOnWriteArrayList<>();

  public ListenableList() {
  }

  public ListenableList(Collection<? extends E> items) {
    super(items);
  }

  public void addListChangedListener(ListChangedListener<E> listener) { mListeners.add(listener); }

  public boolean removeListChangedListener(ListChangedListener<E> listener) { return mListeners.remove(listener); }

  private void fire(ListChangedEvent.Action action, List<E> items, int index) {
    if (mListeners.isEmpty() || items.isEmpty()) return;
    ListChangedEvent<E> e = new ListChangedEvent<>(this, action, items, index);
    for (ListChangedListener<E> l : mListeners) l.listChanged(e);
  }

  private static <E> List<E> one(E e) {
    List<E> l = new ArrayList<>();
    l.add(e);
    return l;
  }

  @Override
  public boolean add(E e) {
    super.add(e);
    fire(ListChangedEvent.Action.ADDED, one(e), size() - 1);
    return true;
  }

  @Override
  public void add(int index, E e) {
    super.add(index, e);
    fire(ListChangedEvent.Action.ADDED, one(e), index);
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    int start = size();
    boolean changed = super.addAll(c);
    fire(ListChangedEvent.Action.ADDED, new ArrayList<E>(c), start);
    return changed;
  }

  @Override
  public E set(int index, E e) {
    E old = super.set(index, e);
    fire(ListChangedEvent.Action.REMOVED, one(old), index);
    fire(ListChangedEvent.Action.ADDED, one(e), index);
    return old;
  }

  @Override
  public E remove(int index) {
    E old = super.remove(index);
    fire(ListChangedEvent.Action.REMOVED, one(old), index);
    return old;
  }

  @Override
  public boolean remove(Object o) {
    int i = indexOf(o);
    if (i < 0) return false;
    remove(i);
    return true;
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    boolean changed = false;
    for (Object o : c) while (remove(o)) changed = true;
    return changed;
  }

  @Override
  public void clear() {
    List<E> old = new ArrayList<>(this);
    super.clear();
    fire(ListChangedEvent.Action.REMOVED, old, 0);
  }
}
