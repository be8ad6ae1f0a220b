// The Snowflake import's JavaScript procedure API (the bridge template's JdbcSnowflake/js): the
// import runs a JavaScript procedure's code after these files to collect the SQL it would run.
// snowflake.execute({sqlText: ...}) and the execute() of snowflake.createStatement({sqlText: ...})
// add {sqlText: ...} to snowflake.results and answer an empty result set (next() is false at once),
// so the procedure runs through without a database.
var snowflake = {
	results: [],
	createStatement: function (options) {
		var sqlText = String(options && options.sqlText);
		return {
			execute: function () { return snowflake.execute({sqlText: sqlText}); },
			getSqlText: function () { return sqlText; },
			getRowCount: function () { return 0; },
			getColumnCount: function () { return 0; }
		};
	},
	execute: function (options) {
		var sqlText = String(options && options.sqlText);
		snowflake.results.push({sqlText: sqlText});
		return {
			next: function () { return false; },
			getColumnValue: function () { return null; },
			getColumnCount: function () { return 0; },
			getRowCount: function () { return 0; },
			getQueryId: function () { return ""; },
			getSqlText: function () { return sqlText; }
		};
	}
};
