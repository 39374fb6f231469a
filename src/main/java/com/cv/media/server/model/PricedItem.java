/*
 * Sits between BaseRecord and MetaItem and adds three ints: price, priceType and purchased, all
 * starting at 0. The setters store any int, negatives included.
 */
package com.cv.media.server.model;

public class PricedItem
  extends BaseRecord
{
  protected int price = 0;
  protected int priceType = 0;
  protected int purchased = 0;
  
  public int getPrice()
  {
    return this.price;
  }
  
  public int getPriceType()
  {
    return this.priceType;
  }
  
  public int getPurchased()
  {
    return this.purchased;
  }
  
  public void setPrice(int price)
  {
    this.price = price;
  }
  
  public void setPriceType(int priceType)
  {
    this.priceType = priceType;
  }
  
  public void setPurchased(int purchased)
  {
    this.purchased = purchased;
  }
}
