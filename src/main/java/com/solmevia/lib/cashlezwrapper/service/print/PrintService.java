package com.solmevia.lib.cashlezwrapper.service.print;

import com.facebook.react.bridge.Promise;

/**
 * PrintService interface
 *
 * <p> Interface that provides printer related services
 * </p>
 */
public interface PrintService {
  /**
   * Call before registerPrinter, unregisterPrinter or printText; in PrintServiceImpl they use the
   * handler that this sets up.
   */
  void initialize(Promise promise);

  /**
   * register the printer
   */
  void registerPrinter();

  /**
   * unregister the printer
   */
  void unregisterPrinter();

  /**
   * start printing the print object list
   * @param textToPrint JSON list of receipt lines to print
   */
  void printText(String textToPrint, Promise promise);

}
