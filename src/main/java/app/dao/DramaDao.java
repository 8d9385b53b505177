/*
 * Declares abstract drama storage operations plus one concrete method built from two of them, in
 * which the delete must run before the insert.
 */
package app.dao;

import app.database.model.DramaEntity;
import java.util.List;

public abstract class DramaDao {

    public abstract long[] insertAll(DramaEntity... dramas);

    public abstract void deleteAll();

    public abstract List<DramaEntity> searchByName(String name);

    public abstract DramaEntity findById(String dramaId);

    // Clears the table, then inserts the given dramas.
    public void replaceAll(DramaEntity... dramas) {
        this.deleteAll();
        this.insertAll(dramas);
    }
}
