package gui.common;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

/**
 * Event queue that dispatches only the events its filter accepts; a null filter accepts
 * everything.
 */
class GuiEventQueue extends EventQueue {
  private static GuiEventQueue instance = null;
  private EventFilter filter;
  /**
   * The queue that newEventQueue pushed last, the top of the stack.
   */
  private GuiEventQueue top;
  
  /**
   * The first call stacks an unfiltered instance on the system queue and a second unfiltered queue
   * above it, so newEventQueue always has a top queue to replace.
   */
  public static synchronized GuiEventQueue getInstance() {
    if (instance == null) {
      instance = new GuiEventQueue(null);
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(instance);
      instance.top = new GuiEventQueue(null);
      instance.push(instance.top);
    }
    return instance;
  }
  
  protected GuiEventQueue(EventFilter filter) {
    this.filter = filter;
  }
  
  protected void dispatchEvent(AWTEvent event) {
    if (filter == null || filter.accept(event)) {
      super.dispatchEvent(event);
    }
  }
  
  /**
   * Pops the topmost pushed queue and pushes one using the given filter. This is done under the
   * system queue's lock so the swap is not interleaved. The pop is called on the top queue itself,
   * since only that moves the dispatch thread back.
   */
  public void newEventQueue(EventFilter filter) {
    EventQueue sysQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    synchronized (sysQueue) {
      top.pop();
      top = new GuiEventQueue(filter);
      push(top);
    }
  }
  
  public interface EventFilter {
    public boolean accept(AWTEvent event);
  }
    
}
