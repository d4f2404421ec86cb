/*
 * Holds a code, a cost and a share quantity that are set only through the constructor and exposed
 * read-only by getters.
 */
package com.selnotix.cwealth.portfolio.position;

public class StockPosition {

  private String code;

  private double cost;

  private int quantity;

  /**
   * Leaves code null and cost and quantity zero.
   */
  public StockPosition() {}

  public StockPosition(String code, double cost, int quantity) {
    this.code = code;
    this.cost = cost;
    this.quantity = quantity;
  }

  public String getCode() {
    return code;
  }

  public double getCost() {
    return cost;
  }

  public int getQuantity() {
    return quantity;
  }
}
