package com.obdevo.xbplayer.queue;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the values of a linked node list, guarded by the list's lock.
 */
class NodeIterator implements Iterator {
    final TaskExecutor executor;

    /**
     * Reads the first node and its value under the lock, so hasNext and the first next() see a
     * consistent starting point.
     */
    NodeIterator(TaskExecutor executor) {
        this.executor = executor;

        // acquire lock in order to obtain consistent snapshot
        executor.lock();
        try {
            next=executor.head.next;
            if (next!=null){
                nextValue=next.getValue();
            }
        } finally {
            executor.unlock();
        }
    }

    @Override
    public boolean hasNext() {
        return next!=null;
    }

    private TaskHolder next;
    private Object nextValue;

    /**
     * Returns the first node after the given one that still holds a value, or null at the end of
     * the list.
     */
    private TaskHolder findNext(TaskHolder node){
        while(true){
            TaskHolder n=node.next;
            // A node whose next points to itself has been unlinked, so the walk starts again from
            // the head.
            if (n==node){// deleted marker
                // restart from the start
                return executor.head.next;
            }
            if (n==null || n.getValue()!=null){
                // end of the list, or a node that still holds a value
                return n;
            }
            // keep looking!
            node=n;
        }
    }

    @Override
    public Object next() {
        executor.lock();
        try {
            if (next==null){ throw new NoSuchElementException(); }
            // Returns the value captured in the earlier step rather than rereading it, so a value
            // that was nulled after hasNext still gets returned.
            Object nxt=nextValue;
            lastReturned=next;
            next=findNext(next);
            nextValue=(next!=null ? next.getValue() : null);

            return nxt;
        } finally {
            executor.unlock();
        }
    }

    private TaskHolder lastReturned;
    @Override
    public void remove(){
        // remove() is allowed only once per next(), because lastReturned is cleared before the
        // search.
        if (lastReturned==null) throw new IllegalStateException();
        executor.lock();
        try {
            TaskHolder node=lastReturned;
            lastReturned=null;

            // Walks from the head to find the predecessor that unlink needs; if the node is
            // already gone, nothing happens.
            TaskHolder prev=executor.head;
            TaskHolder n=prev.next;

            // find node
            while (n!=null){
                TaskHolder successor=n.next;
                if (n==node) break;

                prev=n;
                n=successor;
            }
            // node not found, exit
            if (n==null) return;

            // physical node removal
            executor.unlink(n,prev);
        } finally {
            executor.unlock();
        }
    }
}
