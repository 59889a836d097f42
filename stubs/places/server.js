// Stand-in for the Google Places web service, for this app's runs and tests on this machine.
// It answers nearbysearch/json and details/json from places.json beside it, computed from the request.
// Usage: node server.js [port]
const http = require('http');
const places = require('./places.json');

// Great-circle distance in metres
function distance(lat1, lng1, lat2, lng2) {
  const rad = Math.PI / 180;
  const a = Math.sin((lat2 - lat1) * rad / 2) ** 2
    + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin((lng2 - lng1) * rad / 2) ** 2;
  return 2 * 6371000 * Math.asin(Math.sqrt(a));
}

function place(p) {
  return {
    name: p.name, reference: p.reference, types: p.types, vicinity: p.vicinity,
    geometry: {location: {lat: p.lat, lng: p.lng}}, opening_hours: {open_now: p.open_now}
  };
}

function nearbysearch(q) {
  const loc = (q.get('location') || '').split(',').map(parseFloat);
  if (loc.length !== 2 || loc.some(isNaN)) {
    return {status: 'INVALID_REQUEST', results: []};
  }
  const radius = parseFloat(q.get('radius')) || 50000;
  const type = q.get('types');
  const results = places
    .map(p => ({p, d: distance(loc[0], loc[1], p.lat, p.lng)}))
    .filter(x => x.d <= radius && (!type || x.p.types.includes(type)))
    .sort((x, y) => x.d - y.d)
    .map(x => place(x.p));
  return {status: results.length ? 'OK' : 'ZERO_RESULTS', results};
}

function details(q) {
  const p = places.find(p => p.reference === q.get('reference'));
  if (!p) {
    return {status: 'NOT_FOUND'};
  }
  return {status: 'OK', result: Object.assign(place(p), {
    formatted_address: p.formatted_address, formatted_phone_number: p.formatted_phone_number
  })};
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const answer = url.pathname.endsWith('/nearbysearch/json') ? nearbysearch(url.searchParams)
    : url.pathname.endsWith('/details/json') ? details(url.searchParams) : null;
  res.writeHead(answer ? 200 : 404, {'Content-Type': 'application/json'});
  res.end(JSON.stringify(answer || {status: 'NOT_FOUND'}));
}).listen(parseInt(process.argv[2] || '8090'), 'localhost');
