/*
 * Walks a linked list from its head along next links and stays usable when nodes are removed
 * mid-walk. The first flag marks that nothing has been returned yet. onNodeRemoved moves current
 * back to its previous node, so the next call follows that node's next link, or starts over from
 * the head when there is no previous node.
 */
package app.list;

import java.util.Iterator;

public final class NodeIterator implements Iterator, RemovalListener {
  public boolean first;
  public Node current;
  public final NodeList list;

  public NodeIterator(NodeList list) {
    this.list = list;
    this.first = true;
  }

  @Override
  public final void onNodeRemoved(Node node) {
    if (node == this.current) {
      this.current = this.current.previous;
      this.first = (this.current == null);
    } 
  }

  @Override
  public final boolean hasNext() {
    boolean flag = false;
    // Before the first next() there is more only if a head exists; afterwards, only if the current
    // node has a successor.
    if (this.first)
      return (this.list.head != null) ? true : false; 
    if (this.current == null || this.current.next == null)
      return false; 
    flag = true;
    return flag;
  }

  @Override
  public final Object next() {
    if (this.first) {
      this.first = false;
      this.current = this.list.head;
    } else {
      // Past the end this returns null instead of throwing NoSuchElementException.
      this.current = (this.current != null) ? this.current.next : null;
    } 
    return this.current;
  }
}
