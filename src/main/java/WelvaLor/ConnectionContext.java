package WelvaLor;

/**
 * The connection a query runs on.
 */
public class ConnectionContext extends ConnectionSettings implements Database
{
    private DiagnosticLog logger;
    private final GlobalSettings options = new GlobalSettings();
    private final PluginRegistry registry = new PluginRegistry();
    private ContextNode rootNode;
    private boolean directExecution;
    private int constraintFlags = -1;

    public ConnectionContext()
    {
        this(null, null);
    }

    /**
     * @param url the connection attributes ("Key=value;...")
     * @param info more attributes, or null
     */
    public ConnectionContext(String url, java.util.Properties info)
    {
        super(url, info);
    }

    public int getMaxRetries()
    {
        return Base64Codec.parseInt(getSetting("MaxRetries"), 0);
    }

    public int getRetryDelay()
    {
        return Base64Codec.parseInt(getSetting("RetryDelay"), 0);
    }

    /** Sets an option for this connection; an option not set here has its GlobalSettings.DEFAULT value. */
    public void setOptionValue(ConnectionOption option, Object value)
    {
        options.setOptionValue(option, value);
    }

    public Object getOptionValue(ConnectionOption option)
    {
        Object value = options.getOptionValue(option);
        return value != null ? value : GlobalSettings.DEFAULT.getOptionValue(option);
    }

    public String[] getOptionValues(ConnectionOption option, String[] def)
    {
        return options.getOptionValues(option, GlobalSettings.DEFAULT.getOptionValues(option, def));
    }

    public void log(int level, LogCategory category, String message)
    {
        if (logger != null)
        {
            logger.log(level, category, message);
        }
    }

    public PluginRegistry getRegistry()
    {
        return registry;
    }

    /** The first node of the chain of providers (SchemaReader...). */
    public ContextNode getRootNode()
    {
        return rootNode;
    }

    public void setRootNode(ContextNode rootNode)
    {
        this.rootNode = rootNode;
    }

    /** Whether the source runs SQL text as it is (QueryRequest mode 1). */
    public boolean supportsDirectExecution()
    {
        return directExecution;
    }

    public void setDirectExecution(boolean directExecution)
    {
        this.directExecution = directExecution;
    }

    /** The allowed statement flags (DriverUtils.parseStatementFlags); -1, the default, allows all. */
    public int getConstraintFlags()
    {
        return constraintFlags;
    }

    public void setConstraintFlags(int constraintFlags)
    {
        this.constraintFlags = constraintFlags;
    }

    /** The table's columns (see findColumns); they carry their key and index definitions whatever the options. */
    public ColumnField[] getColumns(String catalog, String schema, String table, ColumnOptions columnOptions)
    {
        return findColumns(catalog, schema, table);
    }

    public DiagnosticLog getLogger()
    {
        return logger;
    }

    public void setLogger(DiagnosticLog logger)
    {
        this.logger = logger;
    }

    /** The user's locale: the Locale setting (a language tag such as de-DE), else the JVM's. */
    public LocaleSettings getLocaleSettings()
    {
        String tag = getSetting("Locale");
        return new LocaleSettings(Base64Codec.isNullOrEmpty(tag) ? java.util.Locale.getDefault() : java.util.Locale.forLanguageTag(tag));
    }

    /** The columns (findColumns) of the tables of a query and of its subqueries, by lower-case table name. */
    public java.util.Map<String, ColumnSet> getColumnSets(QueryContext query)
    {
        java.util.Map<String, ColumnSet> sets = new java.util.HashMap<String, ColumnSet>();
        for (TableName t : TableNameExtractor.extract(query.getRowContext()))
        {
            sets.put(t.getName().toLowerCase(), new ColumnSet(findColumns(t.getCatalog(), t.getSchema(), t.getName())));
        }
        java.util.List<Session> nodes = new java.util.ArrayList<Session>();
        query.getRowContext().addNodes(nodes);
        for (Session n : nodes)
        {
            if (n instanceof Row)
            {
                sets.putAll(getColumnSets(new QueryContext((Row) n)));
            }
        }
        return sets;
    }
}
