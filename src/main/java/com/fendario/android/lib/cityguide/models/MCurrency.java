/*
 * Stores currencies with code, name, symbol and exchange rate in the Currencies table. The
 * constructor copies a server Currency, getById looks one up by generated key, and getAll lists
 * every currency by name.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Currency;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Currencies")
public class MCurrency extends Model<MCurrency, Integer> {
  private static final long serialVersionUID = 1L;

  /**
   * Generated by the database, so the constructor copies no key from the server currency.
   */
  @DatabaseField(generatedId = true)
  public int currencyId;

  @DatabaseField
  public String currencyCode;

  @DatabaseField
  public String name;

  @DatabaseField
  public String symbol;

  @DatabaseField
  public double exchangeRate;

  public MCurrency() {
    // Don't remove!
  }

  public MCurrency(Currency tag) {
    currencyCode = tag.currencyCode;
    name = tag.name;
    symbol = tag.symbol;
    exchangeRate = tag.exchangeRate;
  }

  public static MCurrency getById(int currencyId) {
    return MCurrency.getById(MCurrency.class, currencyId);
  }

  @Override
  protected MCurrency getInstance() {
    return this;
  }

  @Override
  public Integer getPrimaryKeyValue() {
    return currencyId;
  }

  @Override
  protected Class<MCurrency> getModelClass() {
    return MCurrency.class;
  }

  /**
   * Returns all currencies sorted by name ascending, or an empty list if the query throws
   * SQLException.
   */
  public static List<MCurrency> getAll() {
    List<MCurrency> mCurrencies = new ArrayList<MCurrency>();
    try {
      MCurrency curr = new MCurrency();
      QueryBuilder<MCurrency, Integer> qb = curr.queryBuilder();
      qb.orderBy("name", true);
      mCurrencies = curr.fetchAll(qb.prepare());
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return mCurrencies;
  }
}
