/*
 * Walks one parsed query's top-level statement once, in the constructor. Each clause that blocks
 * pushdown is recorded under its ClauseKind and drops the status to None. Unions, unsafe
 * subselects, joins, non-pushable WHERE predicates, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET
 * each do so; a query with none of them stays Partial. Results are read afterwards through
 * getStatus and getClauses.
 */
package WelvaLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Collects the clauses of a query that keep it from being pushed down whole,
 * grouped by clause kind, and tracks how far the query can be pushed down.
 */
class SelectClauseAnalyzer implements PushdownAnalysis
{
  /**
   * Starts at Partial, and setStatus only lets it drop to None, so it always ends as Partial or
   * None.
   */
  private PushdownLevel status;

  /**
   * A key can map to an empty list, because Union, Having and the WHERE itself are recorded
   * without an object and only create the key.
   */
  Hashtable<ClauseKind, List<Object>> clauseMap;

  /**
   * Constructs a SelectClauseAnalyzer object from a given query
   */
  public SelectClauseAnalyzer( ParsedQuery query )
  {
    this.status = PushdownLevel.Partial;
    this.clauseMap = new Hashtable<ClauseKind, List<Object>>();

    collectClauses( query );
  }

  @Override
  public PushdownLevel getStatus()
  {
    return this.status;
  }

  @Override
  public List<Object> getItems()
  {
    // Returns null; this analysis keeps no item list or property table.
    return null;
  }

  @Override
  public Hashtable<Object, Object> getProperties()
  {
    return null;
  }

  @Override
  public Hashtable<ClauseKind, List<Object>> getClauses()
  {
    return this.clauseMap;
  }

  private void collectClauses( ParsedQuery query )
  {
    // A null query, or one whose context has no statement, leaves the status at Partial and the
    // map empty.
    if (query == null)
    {
      return;
    }
    QueryContext queryContext = query.getContext();
    if (queryContext.getStatement() == null)
    {
      return;
    }

    Row select = queryContext.getStatement();

    // A union is not searched for subselects, but the join, WHERE and later checks still run on
    // it.
    if ( select instanceof UnionQuery )
    {
      setStatus( PushdownLevel.None );
      addClause( null, ClauseKind.Union );
    }
    else if ( select instanceof GroupedQuery )
    {
      GroupedQuery grouped = (GroupedQuery) select;
      // Each branch of a grouped query is checked on its own, and every unsafe branch is recorded.
      SelectQuery[] selects = grouped.getSelects();
      for (SelectQuery one : selects)
      {
        if ( !isStatementSafe( one ) )
        {
          // statement should not be correlated
          setStatus( PushdownLevel.None );
          addClause( one, ClauseKind.SubSelect );
        }
      }
    }
    else
    {
      // Any other statement has only its single subquery checked.
      if ( !isStatementSafe( select.getSubQuery() ) )
      {
        // statement should not be correlated
        setStatus( PushdownLevel.None );
        addClause( select.getSubQuery(), ClauseKind.SubSelect );
      }
    }

    JoinTerm[] foundTerms = select.getJoins();
    // Any join blocks pushdown, and each one is recorded.
    for (JoinTerm foundTerm : foundTerms)
    {
      setStatus( PushdownLevel.None );
      addClause( foundTerm, ClauseKind.Join );
    }

    if ( select.getWhere() != null )
    {
      // Example: WHERE a = 1 AND b > 2 fails on b > 2 and leaves an empty Where list. An IN
      // comparison whose right side is neither a TypedValue nor a ValueList is itself added to
      // that list by isPredicatePushable.
      if ( !isPredicatePushable( select.getWhere() ) )
      {
        setStatus( PushdownLevel.None );
        addClause( null, ClauseKind.Where );
      }
    }

    if ( select.getGroupBy() != null )
    {
      // Every grouping expression is recorded, not only the first.
      Session[] groupings = select.getGroupBy();
      for (int i = 0; i < groupings.length; i++)
      {
        setStatus( PushdownLevel.None );
        addClause( groupings[i], ClauseKind.Grouping );
      }
    }

    if ( select instanceof GroupedQuery )
    {
      // HAVING is examined only on grouped queries.
      if ( ( (GroupedQuery) select ).getHaving() != null )
      {
        setStatus( PushdownLevel.None );
        addClause( null, ClauseKind.Having );
      }
    }

    if ( select.getOrderBy() != null )
    {
      OrderByItem[] order = select.getOrderBy();
      for (int i = 0; i < order.length; i++)
      {
        setStatus( PushdownLevel.None );
        addClause( order[i], ClauseKind.OrderBy );
      }
    }

    if ( select.getLimit() != null )
    {
      // LIMIT and OFFSET are recorded as their own objects.
      setStatus( PushdownLevel.None );
      addClause( select.getLimit(), ClauseKind.Limit );
    }

    if (select.getOffset() != null )
    {
      setStatus( PushdownLevel.None );
      addClause( select.getOffset(), ClauseKind.Offset );
    }
  }

  /**
   * Returns false for correlated or non-relational statements; the caller records these as
   * SubSelect.
   */
  private boolean isStatementSafe( SelectQuery statement )
  {
    // let's avoid correlated queries
    if (statement.isCorrelated())
    {
      return false;
    }
    // let's avoid non-relational queries
    if (statement.isNonRelational())
    {
      return false;
    }
    return true;
  }

  /**
   * A logical predicate passes only if both sides pass, and the right side is skipped once the
   * left fails, so an IN on the right is then not recorded. A comparison passes for IN over a
   * value or value list, for EQUAL or LIKE, or with the exact hint PREDICT TRUE. Other predicate
   * types, and sides that are not Predicates, count as pushable.
   */
  private boolean isPredicatePushable( Predicate predicate )
  {
    if (predicate instanceof LogicalPredicate)
    {
      LogicalPredicate logical = (LogicalPredicate) predicate;

      Session e1 = logical.getLeft();
      if (e1 instanceof Predicate)
      {
        if (!isPredicatePushable((Predicate) e1))
        {
          return false;
        }
      }

      Session e2 = logical.getRight();
      if (e2 instanceof Predicate)
      {
        if (!isPredicatePushable((Predicate) e2))
        {
          return false;
        }
      }
    }
    else if (predicate instanceof ComparisonPredicate)
    {
      ComparisonPredicate comparison = (ComparisonPredicate) predicate;

      if (ComparisonOp.IN == comparison.getOperator())
      {
        Session e1 = comparison.getRight();
        if (e1 instanceof TypedValue || e1 instanceof ValueList)
        {
          return true;
        }
        addClause(comparison, ClauseKind.Where);
        return false;
      }

      if (ComparisonOp.EQUAL == comparison.getOperator() || ComparisonOp.LIKE == comparison.getOperator())
      {
        return true;
      }

      if ( "PREDICT TRUE".equals( comparison.getHint() ) )
      {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * None is always accepted. From None, both Partial and Complete are refused; from Partial,
   * Complete is refused.
   */
  private void setStatus( PushdownLevel status )
  {
    if ( status == PushdownLevel.Partial )
    {
      if ( this.status == PushdownLevel.None )
      {
        // never move back up from None
        return;
      }
    }
    else if ( status == PushdownLevel.Complete )
    {
      if ( this.status == PushdownLevel.None || this.status == PushdownLevel.Partial )
      {
        // never move up to Complete
        return;
      }
    }

    this.status = status;
  }

  /**
   * Creates the list for a kind on first use even when obj is null, so getClauses still shows that
   * the kind was hit.
   */
  private void addClause(Object obj, ClauseKind type)
  {
    List list;
    if (!clauseMap.containsKey(type))
    {
      list = new ArrayList();
      clauseMap.put(type, list);
    }
    else
    {
      list = clauseMap.get(type);
    }

    if (obj != null)
    {
      list.add(obj);
    }
  }
}
