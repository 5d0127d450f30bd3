/*
 * Maps Class_0604_PrePoint to and from the `Class_0604_PrePoint` SQLite table for DBFlow. The
 * table has four text columns (id, devId, imagePath, name) and one integer column, serNum. The
 * Property fields back getProperty and ALL_COLUMN_PROPERTIES. The write paths bind fields in the
 * same order as the INSERT from getCompiledStatementQuery, and loadFromCursor reads them back by
 * column name. Rows are keyed by id alone through getPrimaryConditionClause, which exists also
 * uses to check for a match.
 */
package com.rensatra.app.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description : 预置位信息
 */
public final class Class_0604_PrePoint_Table extends ModelAdapter<Class_0604_PrePoint> {
  public static final Property<String> id = new Property<String>(Class_0604_PrePoint.class, "id");

  public static final Property<String> devId = new Property<String>(Class_0604_PrePoint.class, "devId");

  public static final Property<String> imagePath = new Property<String>(Class_0604_PrePoint.class, "imagePath");

  public static final Property<String> name = new Property<String>(Class_0604_PrePoint.class, "name");

  public static final Property<Integer> serNum = new Property<Integer>(Class_0604_PrePoint.class, "serNum");

  /**
   * Order here, in the INSERT text and in the bind indexes is the same: id, devId, imagePath,
   * name, serNum.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,devId,imagePath,name,serNum};

  /**
   * The holder argument is not used; only the database definition is passed to the superclass.
   */
  public Class_0604_PrePoint_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Class_0604_PrePoint> getModelClass() {
    return Class_0604_PrePoint.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both name and `name` match; any other string throws
    // IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`devId`": {
        return devId;
      }
      case "`imagePath`": {
        return imagePath;
      }
      case "`name`": {
        // The class qualifier is needed because the parameter called name hides the static field;
        // a bare name here would be the String argument, not the Property.
        return Class_0604_PrePoint_Table.name;
      }
      case "`serNum`": {
        return serNum;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class_0604_PrePoint newInstance() {
    return new Class_0604_PrePoint();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Class_0604_PrePoint model) {
    String value;
    value = model.getId();
    // Each string column is put as its value or as null.
    values.put("`id`", value != null ? value : null);
    value = model.getDevId();
    values.put("`devId`", value != null ? value : null);
    value = model.getImagePath();
    values.put("`imagePath`", value != null ? value : null);
    value = model.getName();
    values.put("`name`", value != null ? value : null);
    // serNum is put directly with no null branch, unlike the four string fields.
    values.put("`serNum`", model.getSerNum());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Class_0604_PrePoint model,
      int start) {
    String value;
    value = model.getId();
    // Each string binds as text or NULL at start plus its 1-based position; with start 0, id is
    // slot 1, devId 2, imagePath 3 and name 4.
    if (value != null) {
      statement.bindString(start + 1, value);
    } else {
      statement.bindNull(start + 1);
    }
    value = model.getDevId();
    if (value != null) {
      statement.bindString(start + 2, value);
    } else {
      statement.bindNull(start + 2);
    }
    value = model.getImagePath();
    if (value != null) {
      statement.bindString(start + 3, value);
    } else {
      statement.bindNull(start + 3);
    }
    value = model.getName();
    if (value != null) {
      statement.bindString(start + 4, value);
    } else {
      statement.bindNull(start + 4);
    }
    // serNum takes slot 5 as a long, fitting the INTEGER column.
    statement.bindLong(start + 5, model.getSerNum());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Class_0604_PrePoint model) {
    // Binds from offset 0, which fills exactly the five slots of the compiled INSERT.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Class_0604_PrePoint model) {
    int index;
    String value;

    // A missing column (-1) or an SQL NULL sets the field to null, so no earlier value survives
    // the load.
    index = cursor.getColumnIndex("id");
    if (index != -1 && !cursor.isNull(index)) {
      value = cursor.getString(index);
      model.setId(value);
    } else {
      model.setId(null);
    }
    index = cursor.getColumnIndex("devId");
    if (index != -1 && !cursor.isNull(index)) {
      value = cursor.getString(index);
      model.setDevId(value);
    } else {
      model.setDevId(null);
    }
    index = cursor.getColumnIndex("imagePath");
    if (index != -1 && !cursor.isNull(index)) {
      value = cursor.getString(index);
      model.setImagePath(value);
    } else {
      model.setImagePath(null);
    }
    index = cursor.getColumnIndex("name");
    if (index != -1 && !cursor.isNull(index)) {
      value = cursor.getString(index);
      model.setName(value);
    } else {
      model.setName(null);
    }
    index = cursor.getColumnIndex("serNum");
    if (index != -1 && !cursor.isNull(index)) {
      model.setSerNum(cursor.getInt(index));
    } else {
      // A missing or NULL serNum loads as 0, so a stored 0 cannot be told apart from an absent
      // value.
      model.setSerNum(0);
    }
  }

  @Override
  public final boolean exists(Class_0604_PrePoint model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by the id clause and reports whether it finds a matching row.
    return SQLite.selectCountOf()
    .from(Class_0604_PrePoint.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Class_0604_PrePoint model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id is compared; devId, name and the other columns play no part in matching a row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Class_0604_PrePoint`(`id`,`devId`,`imagePath`,`name`,`serNum`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY on id makes a second insert with an equal id conflict, while IF NOT EXISTS
    // leaves an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `Class_0604_PrePoint`(`id` TEXT,`devId` TEXT,`imagePath` TEXT,`name` TEXT,`serNum` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getTableName() {
    return "`Class_0604_PrePoint`";
  }
}
